/*
 * Robolectric tests of the repository's rules against the app's own database. Some call the
 * repository directly; others build a FitnessViewModel on it and read its state flows. The view
 * model collects on viewModelScope, which runs on the main looper, so await idles that looper
 * until a predicate holds or five seconds pass. day(n) gives the ISO date n days before today.
 */
package com.nortadex.app.data

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.nortadex.app.NortaDexApp
import com.nortadex.app.data.local.FoodLogEntity
import com.nortadex.app.data.local.WorkoutEntity
import com.nortadex.app.ui.viewmodel.FitnessViewModel
import com.nortadex.stubs.FoodSearchServer
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Path
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class RepositoryRulesTest {
    private val app = ApplicationProvider.getApplicationContext<NortaDexApp>()
    private val repo = app.repository
    private val today = LocalDate.now()
    private fun day(back: Long) = today.minusDays(back).toString()

    /** Runs the main looper until the view model's state satisfies [ok]. */
    private fun <T> StateFlow<T>.await(ok: (T) -> Boolean): T {
        // Five-second deadline. On timeout, check throws with the last state value in its message.
        val end = System.currentTimeMillis() + 5000
        while (true) {
            // Idling first runs any pending collection, so a state that already matches returns
            // without sleeping.
            shadowOf(Looper.getMainLooper()).idle()
            if (ok(value)) return value
            check(System.currentTimeMillis() < end) { "state never matched: $value" }
            Thread.sleep(10)
        }
    }

    private fun food(date: String, meal: String, kcal: Int, p: Float, c: Float, f: Float) =
        FoodLogEntity(date = date, meal = meal, name = meal + kcal, servingG = 100f, calories = kcal, proteinG = p, carbsG = c, fatG = f)

    private fun workout(date: String, kcal: Int) =
        WorkoutEntity(date = date, name = "Run", type = "cardio", durationMinutes = 30, caloriesBurned = kcal, exercises = listOf("run"))

    @After
    fun clearProperty() {
        System.clearProperty("nortadex.foodApiUrl")
    }

    @Test
    fun onePlanActiveAndGoalFollowsIt() = runBlocking<Unit> {
        val vm = FitnessViewModel(repo)
        // Before any plan exists, the goal is the 2000 default.
        vm.calorieState.await { it.calorieGoal == 2000 }
        val a = repo.createPlan("Cut", 1600)
        val b = repo.createPlan("Bulk", 2800)
        repo.activatePlan(a)
        vm.calorieState.await { it.calorieGoal == 1600 }
        // Activating the second plan must deactivate the first, leaving exactly one active plan.
        repo.activatePlan(b)
        vm.calorieState.await { it.calorieGoal == 2800 }
        assertEquals(listOf(b), repo.plans().first().filter { it.isActive }.map { it.id })
        repo.deletePlan(b)
        // Deleting the active plan brings the goal back to the default.
        vm.calorieState.await { it.calorieGoal == 2000 }
    }

    @Test
    fun waterAddsUpPerDayAndMoodKeepsIt() = runBlocking<Unit> {
        // Water is counted per date: two glasses today, one yesterday.
        repo.addWater(day(0))
        repo.addWater(day(0))
        repo.addWater(day(1))
        assertEquals(2, repo.waterOn(day(0)))
        assertEquals(1, repo.waterOn(day(1)))
        // Logging mood must keep the water count in the same day's entry: 2 glasses, mood 4,
        // stress 3.
        repo.logMood(day(0), 4, 3)
        val entry = repo.wellbeingSince(day(0)).first().single()
        assertEquals(listOf(2, 4, 3), listOf(entry.waterGlasses, entry.mood, entry.stress))
    }

    @Test
    fun totalsPerMealAndNetCalories() = runBlocking<Unit> {
        repo.addFood(food(day(0), "Breakfast", 300, 10f, 40f, 5f))
        repo.addFood(food(day(0), "Breakfast", 200, 5f, 20f, 8f))
        repo.addFood(food(day(0), "Lunch", 600, 30f, 50f, 20f))
        // Yesterday's 999 kcal and 400 kcal workout must stay out of today's totals.
        repo.addFood(food(day(1), "Lunch", 999, 1f, 1f, 1f))
        repo.addWorkout(workout(day(0), 250))
        repo.addWorkout(workout(day(1), 400))
        // Waits for both totals, since foods and workouts come from separate flows that can emit
        // at different times.
        val s = FitnessViewModel(repo).calorieState.await { it.totalCalories > 0 && it.burnedCalories > 0 }
        assertEquals(mapOf("Breakfast" to 2, "Lunch" to 1), s.byMeal.mapValues { it.value.size })
        // 300 + 200 + 600 = 1100 eaten, minus 250 burned, gives 850 net.
        assertEquals(1100, s.totalCalories)
        assertEquals(250, s.burnedCalories)
        assertEquals(850, s.netCalories)
        // Protein 10 + 5 + 30 = 45, carbs 40 + 20 + 50 = 110, fat 5 + 8 + 20 = 33.
        assertEquals(listOf(45f, 110f, 33f), listOf(s.proteinG, s.carbsG, s.fatG))
    }

    @Test
    fun sleepNewestFirstAndWeekAverage() = runBlocking<Unit> {
        repo.logSleep(day(2), 360)
        repo.logSleep(day(0), 480)
        repo.logSleep(day(1), 420)
        // Ten days back falls outside the seven-day window, so it is not shown and not averaged.
        repo.logSleep(day(10), 60)
        val s = FitnessViewModel(repo).wellbeingState.await { it.recentSleep.size == 3 }
        assertEquals(listOf(day(0), day(1), day(2)), s.recentSleep.map { it.date })
        // (480 + 420 + 360) / 3 = 420 minutes, which is 7.0 hours.
        assertEquals(7.0, s.avgSleepHours, 1e-9)
        assertEquals(480, s.todaySleep?.durationMinutes)
    }

    @Test
    fun onlineSearchUsesServerAndFallsBackToNothing() = runBlocking<Unit> {
        // The stub serves foods from the TSV file on a free port, reached through the system
        // property that the After method clears.
        val server = FoodSearchServer.start(0, Path.of("stubs/foods.tsv"))
        System.setProperty("nortadex.foodApiUrl", "http://127.0.0.1:${server.address.port}")
        try {
            val found = repo.searchOnlineFoods("banana")
            assertEquals(listOf("Banana Oat Cookies"), found.map { it.name })
            with(found.single()) { assertEquals(listOf(430f, 6.5f, 62f, 17f), listOf(calories.toFloat(), proteinG, carbsG, fatG)) }
            assertEquals("api", found.single().source)
        } finally {
            server.stop(0)
        }
        // With the server stopped, online search returns an empty list instead of throwing, while
        // local search still finds its own Banana.
        assertEquals(emptyList<Any>(), repo.searchOnlineFoods("banana"))
        assertEquals(listOf("Banana" to "local"), repo.searchLocalFoods("banana").map { it.name to it.source })
    }

    @Test
    fun stepsAddUpAndSyncWithoutHealthConnectKeepsThem() = runBlocking<Unit> {
        val steps = app.database.stepsDao()
        // Adding to the same day accumulates: 100 + 50 = 150.
        steps.addSteps(day(0), 100)
        steps.addSteps(day(0), 50)
        steps.addSteps(day(1), 7)
        assertEquals(150, repo.stepsOn(day(0)))
        assertEquals(7, repo.stepsOn(day(1)))
        // Without Health Connect the sync reports false and leaves the stored count unchanged.
        assertFalse(repo.syncStepsFromHealthConnect(day(0)))
        assertEquals(150, repo.stepsOn(day(0)))
    }
}
