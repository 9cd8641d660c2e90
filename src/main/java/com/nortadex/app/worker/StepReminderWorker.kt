/*
 * A WorkManager job that reads today's step count from the repository and posts a walking reminder
 * only when it is under the goal.
 */
package com.nortadex.app.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.nortadex.app.data.repository.FitnessRepository
import com.nortadex.app.ui.viewmodel.StepsUiState
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.time.LocalDate

/** Reminds to walk while today's steps are below the goal. */
@HiltWorker
class StepReminderWorker @AssistedInject constructor(
    @Assisted ctx: Context,
    @Assisted params: WorkerParameters,
    private val repo: FitnessRepository,
) : CoroutineWorker(ctx, params) {
    override suspend fun doWork(): Result {
        val steps = repo.stepsOn(LocalDate.now().toString())
        // Uses the same default goal the steps screen shows, 10000.
        val goal = StepsUiState().stepGoal
        // For 4000 steps this posts "4000 of 10000 steps so far today". At exactly 10000 it posts
        // nothing.
        if (steps < goal) {
            applicationContext.postReminder(NOTIFICATION_ID, "Time for a walk", "$steps of $goal steps so far today")
        }
        return Result.success()
    }

    companion object {
        /**
         * Differs from the water reminder's id, so the two notifications can show side by side
         * without replacing each other.
         */
        const val NOTIFICATION_ID = 3001
    }
}
