/*
 * Runs the app's three background workers under Robolectric against the real application object.
 * It checks that one unique work per worker, named by its class, is enqueued; that the daily sync
 * replaces the stored step count with Health Connect's total only after permissions are granted;
 * and that reminders post only while today's value is under its goal. Workers are built through
 * the app's own worker factory. Tests share the app's database, repository and notification
 * manager, so each run sees what earlier runs in the same test left behind.
 */
package com.nortadex.app.worker

import android.app.NotificationManager
import android.app.Notification
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.testing.AggregationResult
import androidx.health.connect.client.testing.FakeHealthConnectClient
import androidx.health.connect.client.testing.FakePermissionController
import androidx.health.connect.client.testing.stubs.stub
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.nortadex.app.NortaDexApp
import com.nortadex.app.data.local.StepsEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class WorkersTest {
    private val app = ApplicationProvider.getApplicationContext<NortaDexApp>()
    /**
     * An ISO date string is the key that the steps table and repository use for a day.
     */
    private val today = LocalDate.now().toString()
    private val notifications = app.getSystemService(NotificationManager::class.java)!!

    /** Creates the worker as WorkManager does, through the app's worker factory, and runs it. */
    private inline fun <reified W : ListenableWorker> run() {
        val worker = TestListenableWorkerBuilder<W>(app).setWorkerFactory(app.workerFactory).build()
        // Fails if the app's factory returns a different worker class for the name the builder
        // passes it.
        assertTrue(worker is W)
        // startWork().get() blocks until the worker finishes, and every run must succeed, even one
        // that posts nothing or lacks permission.
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get())
    }

    /**
     * Gives null when no notification with this id is currently posted.
     */
    private fun text(id: Int): String? =
        shadowOf(notifications).getNotification(id)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString()

    @Test
    fun theAppSchedulesAllThreeWorkers() {
        listOf(DailySyncWorker::class, StepReminderWorker::class, WaterReminderWorker::class).forEach {
            assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork(it.java.name).get().size)
        }
    }

    @Test
    fun dailySyncBringsTodaysStepsFromHealthConnectOnlyWhenPermitted() = runBlocking {
        // Starts with nothing granted, so the first sync has to leave the stored 10 steps
        // untouched.
        val permissions = FakePermissionController(grantAll = false)
        val fake = FakeHealthConnectClient(permissionController = permissions)
        // Every aggregate call answers 4321 steps, whatever time range the worker asks for.
        fake.overrides.aggregate = stub(AggregationResult(metrics = mapOf(StepsRecord.COUNT_TOTAL to 4321L)))
        app.healthConnect.client = fake
        app.database.stepsDao().upsert(StepsEntity(today, 10))
        run<DailySyncWorker>()
        assertEquals(10, app.repository.stepsOn(today))
        // Granting exactly the set the app requests is what lets the second run overwrite 10 with
        // 4321.
        permissions.grantPermissions(app.healthConnect.permissions)
        run<DailySyncWorker>()
        assertEquals(4321, app.repository.stepsOn(today))
    }

    @Test
    fun remindersArePostedBelowTheGoalAndNotAtIt() = runBlocking {
        app.database.stepsDao().upsert(StepsEntity(today, 2500))
        repeat(3) { app.repository.addWater(today) }
        run<StepReminderWorker>()
        run<WaterReminderWorker>()
        assertEquals("2500 of 10000 steps so far today", text(StepReminderWorker.NOTIFICATION_ID))
        assertEquals("3 of 8 glasses so far today", text(WaterReminderWorker.NOTIFICATION_ID))
        // Clearing here means the null checks below reflect only the second pair of runs.
        notifications.cancelAll()
        // Steps reach exactly 10000, and water reaches 3 + 5 = 8, so both sit at the goal rather
        // than past it.
        app.database.stepsDao().upsert(StepsEntity(today, 10000))
        repeat(5) { app.repository.addWater(today) }
        run<StepReminderWorker>()
        run<WaterReminderWorker>()
        assertNull(text(StepReminderWorker.NOTIFICATION_ID))
        assertNull(text(WaterReminderWorker.NOTIFICATION_ID))
    }
}
