/*
 * Declares the Room database with its six tables and one DAO accessor per table. Its type
 * converter stores a workout's exercise list as a single newline-joined string.
 */
package com.nortadex.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters

/**
 * Room checks the stored schema against this version, so any change to the entities needs a higher
 * version and a migration.
 */
@Database(
    entities = [
        StepsEntity::class, FoodLogEntity::class, DietPlanEntity::class,
        SleepEntity::class, WellbeingEntity::class, WorkoutEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
@TypeConverters(NortaDexDatabase.Converters::class)
abstract class NortaDexDatabase : RoomDatabase() {
    abstract fun stepsDao(): StepsDao
    abstract fun foodLogDao(): FoodLogDao
    abstract fun dietPlanDao(): DietPlanDao
    abstract fun sleepDao(): SleepDao
    abstract fun wellbeingDao(): WellbeingDao
    abstract fun workoutDao(): WorkoutDao

    /** A workout's exercises are stored one per line. */
    class Converters {
        /**
         * Blank lines are dropped, so ["Squat", "", "Row"] reads back as ["Squat", "Row"]. An
         * exercise containing a line break comes back as two entries.
         */
        @TypeConverter
        fun fromLines(value: String): List<String> = value.lines().filter { it.isNotBlank() }

        @TypeConverter
        fun toLines(list: List<String>): String = list.joinToString("\n")
    }
}
