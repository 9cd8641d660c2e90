/*
 * Turns the repository's flows into read-only screen states and passes user actions on to the
 * repository. The dates are fixed once as ISO strings: today, and the day six days earlier for the
 * weekly queries. Every state is started eagerly with a default value, so a screen can read a
 * value at once and then follows the queries as they emit. Each action launches on viewModelScope
 * and returns at once. The states change only when the repository's flows emit again, not when the
 * call returns.
 */
package com.nortadex.app.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nortadex.app.data.local.FoodLogEntity
import com.nortadex.app.data.local.WorkoutEntity
import com.nortadex.app.data.repository.FitnessRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.time.LocalDate
import javax.inject.Inject

class FitnessViewModel @Inject constructor(private val repo: FitnessRepository) : ViewModel() {
    /**
     * Computed once at construction, so every filter and state here uses the same date for as long
     * as the view model lives.
     */
    val today: String = LocalDate.now().toString()
    /**
     * Six days back plus today makes seven days: if today is the 10th, weekStart is the 4th.
     */
    private val weekStart = LocalDate.now().minusDays(6).toString()
    /**
     * Null means no workout's details are open. Only selectWorkout and deleteWorkout change it,
     * and workoutState reads it.
     */
    private val selectedWorkout = MutableStateFlow<WorkoutEntity?>(null)

    /**
     * Eagerly starts collecting at once and keeps collecting until viewModelScope is cancelled.
     * Until the first emission, readers see the initial value.
     */
    private fun <T> Flow<T>.state(initial: T): StateFlow<T> =
        stateIn(viewModelScope, SharingStarted.Eagerly, initial)

    /**
     * When today has no row in the week, todaySteps falls back to 0 rather than null.
     */
    val stepsState = repo.stepsSince(weekStart).map { week ->
        StepsUiState(todaySteps = week.firstOrNull { it.date == today }?.steps ?: 0, weekHistory = week)
    }.state(StepsUiState())

    // Each query is collected once here and shared by the states that read it.
    private val todayFoods = repo.foodsOn(today).state(emptyList())
    /**
     * Read by both calorieState and dietState, so plan changes reach the calorie goal and the diet
     * card together.
     */
    private val plans = repo.plans().state(emptyList())
    /**
     * Holds every date, because workoutState needs the full history. Anything about today filters
     * by date itself.
     */
    private val workouts = repo.workouts().state(emptyList())

    val calorieState = combine(todayFoods, plans, workouts) { foods, plans, workouts ->
        val total = foods.sumOf { it.calories }
        // Only today's workouts count: with 250 kcal today and 400 yesterday, burned is 250.
        val burned = workouts.filter { it.date == today }.sumOf { it.caloriesBurned }
        // With no active plan the goal is 2000; with several, the first active one in the list
        // wins. Net is total minus burned, so 1100 eaten and 250 burned gives 850. Macros are
        // summed as Double and then narrowed to Float.
        CalorieUiState(
            totalCalories = total,
            calorieGoal = plans.firstOrNull { it.isActive }?.dailyCalorieTarget ?: 2000,
            burnedCalories = burned,
            netCalories = total - burned,
            proteinG = foods.sumOf { it.proteinG.toDouble() }.toFloat(),
            carbsG = foods.sumOf { it.carbsG.toDouble() }.toFloat(),
            fatG = foods.sumOf { it.fatG.toDouble() }.toFloat(),
            byMeal = foods.groupBy { it.meal },
        )
    }.state(CalorieUiState())

    /**
     * The first argument is the day's eaten calories, which the diet card sets against the active
     * plan's target.
     */
    val dietState = combine(todayFoods, plans) { foods, plans ->
        DietUiState(foods.sumOf { it.calories }, plans.firstOrNull { it.isActive }, plans)
    }.state(DietUiState())

    /**
     * Collects its own sleep and wellbeing queries; nothing else here reads them.
     */
    val wellbeingState = combine(repo.sleepSince(weekStart), repo.wellbeingSince(weekStart)) { sleep, days ->
        WellbeingUiState(
            todaySleep = sleep.firstOrNull { it.date == today },
            recentSleep = sleep,
            avgSleepHours = if (sleep.isEmpty()) 0.0 else sleep.map { it.durationMinutes }.average() / 60,
            todayWellbeing = days.firstOrNull { it.date == today },
            weekWellbeing = days,
        )
    }.state(WellbeingUiState())

    /**
     * Any change to either the workout list or the selection rebuilds the state.
     */
    val workoutState = combine(workouts, selectedWorkout) { all, selected ->
        WorkoutUiState(all.filter { it.date == today }, all, selected)
    }.state(WorkoutUiState())

    /**
     * Launched writes are cancelled with the view model, and any exception ends the coroutine
     * without reaching the caller.
     */
    private fun write(block: suspend () -> Unit) {
        viewModelScope.launch { block() }
    }

    fun addFood(food: FoodLogEntity) = write { repo.addFood(food) }

    fun deleteFood(id: Long) = write { repo.deleteFood(id) }

    /**
     * Returned as it is, without being tied to viewModelScope.
     */
    fun searchLocalFoods(query: String) = repo.searchLocalFoods(query)

    /**
     * Suspends, so the caller supplies the coroutine and receives the results directly.
     */
    suspend fun searchOnlineFoods(query: String) = repo.searchOnlineFoods(query)

    fun createPlan(name: String, dailyCalorieTarget: Int) = write { repo.createPlan(name, dailyCalorieTarget) }

    fun activatePlan(id: Long) = write { repo.activatePlan(id) }

    fun deletePlan(id: Long) = write { repo.deletePlan(id) }

    fun addWater(date: String) = write { repo.addWater(date) }

    fun logMood(date: String, mood: Int, stress: Int) = write { repo.logMood(date, mood, stress) }

    fun logSleep(date: String, minutes: Int) = write { repo.logSleep(date, minutes) }

    fun addWorkout(workout: WorkoutEntity) = write { repo.addWorkout(workout) }

    fun selectWorkout(workout: WorkoutEntity?) {
        selectedWorkout.value = workout
    }

    /**
     * Clears the selection first, matching by id, so the details view cannot keep showing a
     * workout that is being deleted.
     */
    fun deleteWorkout(workout: WorkoutEntity) = write {
        if (selectedWorkout.value?.id == workout.id) selectedWorkout.value = null
        repo.deleteWorkout(workout)
    }
}
