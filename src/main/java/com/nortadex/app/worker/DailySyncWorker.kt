/*
 * A WorkManager coroutine job that asks the repository to sync today's steps, passing the date as
 * an ISO string.
 */
package com.nortadex.app.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.nortadex.app.data.repository.FitnessRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.time.LocalDate

/** Brings today's steps in from Health Connect, where it is available and permitted. */
@HiltWorker
class DailySyncWorker @AssistedInject constructor(
    @Assisted ctx: Context,
    @Assisted params: WorkerParameters,
    private val repo: FitnessRepository,
) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        // The sync's result is discarded and the job always reports success, so WorkManager never
        // retries it, even when nothing was synced.
        repo.syncStepsFromHealthConnect(LocalDate.now().toString())
        return Result.success()
    }
}
