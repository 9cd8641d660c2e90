/*
 * A WorkManager job that reads today's water count from the repository and posts a drinking
 * reminder only when it is under the goal.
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

/** Reminds to drink while today's glasses are below the goal of 8. */
@HiltWorker
class WaterReminderWorker @AssistedInject constructor(
    @Assisted ctx: Context,
    @Assisted params: WorkerParameters,
    private val repo: FitnessRepository,
) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val glasses = repo.waterOn(LocalDate.now().toString())
        // For 3 glasses this posts "3 of 8 glasses so far today". At 8 or more it posts nothing.
        if (glasses < WATER_GOAL) {
            applicationContext.postReminder(NOTIFICATION_ID, "Stay hydrated", "$glasses of $WATER_GOAL glasses so far today")
        }
        return Result.success()
    }

    companion object {
        /**
         * Differs from the step reminder's id, so each reminder only ever replaces its own earlier
         * notification.
         */
        const val NOTIFICATION_ID = 3002
        const val WATER_GOAL = 8
    }
}
