package com.nortadex.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Steps counted on one day; date is ISO yyyy-MM-dd. */
@Entity(tableName = "steps")
data class StepsEntity(
    @PrimaryKey val date: String,
    val steps: Int,
)

/** One logged food; calories and macros are for the serving as entered. */
@Entity(tableName = "food_log")
data class FoodLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val date: String,
    val meal: String,
    val name: String,
    val servingG: Float,
    val calories: Int,
    val proteinG: Float,
    val carbsG: Float,
    val fatG: Float,
)

/**
 * DietPlanDao.activate keeps isActive true on at most one row.
 */
@Entity(tableName = "diet_plans")
data class DietPlanEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val dailyCalorieTarget: Int,
    val isActive: Boolean = false,
)

/** A night's sleep, stored under the date of the morning it ended. */
@Entity(tableName = "sleep")
data class SleepEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val date: String,
    val durationMinutes: Int,
)

/** Water, mood (1..5) and stress (1..10) of one day; 0 means not logged. */
@Entity(tableName = "wellbeing")
data class WellbeingEntity(
    @PrimaryKey val date: String,
    val waterGlasses: Int = 0,
    val mood: Int = 0,
    val stress: Int = 0,
)

/**
 * exercises is stored as one text column through the database's Converters.
 */
@Entity(tableName = "workouts")
data class WorkoutEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val date: String,
    val name: String,
    val type: String,
    val durationMinutes: Int,
    val caloriesBurned: Int,
    val exercises: List<String>,
)
