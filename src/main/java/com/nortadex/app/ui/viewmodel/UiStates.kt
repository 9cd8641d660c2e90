/*
 * Immutable per-screen snapshots that FitnessViewModel publishes. Every field has a default, so
 * the view model can seed its states before any query emits.
 */
package com.nortadex.app.ui.viewmodel

import com.nortadex.app.data.local.DietPlanEntity
import com.nortadex.app.data.local.FoodLogEntity
import com.nortadex.app.data.local.SleepEntity
import com.nortadex.app.data.local.StepsEntity
import com.nortadex.app.data.local.WellbeingEntity
import com.nortadex.app.data.local.WorkoutEntity

data class StepsUiState(
    val todaySteps: Int = 0,
    val stepGoal: Int = 10_000,
    /** The last seven days, newest first. */
    val weekHistory: List<StepsEntity> = emptyList(),
)

data class CalorieUiState(
    val totalCalories: Int = 0,
    val calorieGoal: Int = 2000,
    val burnedCalories: Int = 0,
    val netCalories: Int = 0,
    val proteinG: Float = 0f,
    val carbsG: Float = 0f,
    val fatG: Float = 0f,
    val byMeal: Map<String, List<FoodLogEntity>> = emptyMap(),
)

data class DietUiState(
    val todayCalories: Int = 0,
    val activePlan: DietPlanEntity? = null,
    val plans: List<DietPlanEntity> = emptyList(),
)

data class WellbeingUiState(
    val todaySleep: SleepEntity? = null,
    /** The last seven days' sleep, newest first. */
    val recentSleep: List<SleepEntity> = emptyList(),
    val avgSleepHours: Double = 0.0,
    val todayWellbeing: WellbeingEntity? = null,
    val weekWellbeing: List<WellbeingEntity> = emptyList(),
)

data class WorkoutUiState(
    val todayWorkouts: List<WorkoutEntity> = emptyList(),
    val allWorkouts: List<WorkoutEntity> = emptyList(),
    /** The workout whose details are open. */
    val selected: WorkoutEntity? = null,
)
