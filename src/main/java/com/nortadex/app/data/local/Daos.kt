/*
 * Room DAOs for the six tables. Dated queries compare yyyy-MM-dd strings, whose text order equals
 * date order. Their Flow results emit again whenever the table changes. The steps and wellbeing
 * DAOs pair an insert-if-absent with an update inside one transaction, so the update always finds
 * a row.
 */
package com.nortadex.app.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface StepsDao {
    /**
     * from is inclusive; rows come newest first.
     */
    @Query("SELECT * FROM steps WHERE date >= :from ORDER BY date DESC")
    fun observeSince(from: String): Flow<List<StepsEntity>>

    /**
     * Returns null when the day has no row.
     */
    @Query("SELECT steps FROM steps WHERE date = :date")
    suspend fun stepsOn(date: String): Int?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entry: StepsEntity)

    /**
     * Does nothing when the date already has a row, so the existing count is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIfAbsent(entry: StepsEntity)

    @Query("UPDATE steps SET steps = steps + :delta WHERE date = :date")
    suspend fun increment(date: String, delta: Int)

    /**
     * With no row and delta 12, this inserts 0 and then adds 12. A second call with 5 skips the
     * insert and leaves 17.
     */
    @Transaction
    suspend fun addSteps(date: String, delta: Int) {
        insertIfAbsent(StepsEntity(date, 0))
        increment(date, delta)
    }
}

@Dao
interface FoodLogDao {
    @Query("SELECT * FROM food_log WHERE date = :date ORDER BY id")
    fun observeDay(date: String): Flow<List<FoodLogEntity>>

    @Insert
    suspend fun insert(food: FoodLogEntity): Long

    @Query("DELETE FROM food_log WHERE id = :id")
    suspend fun delete(id: Long)
}

@Dao
interface DietPlanDao {
    @Query("SELECT * FROM diet_plans ORDER BY id")
    fun observeAll(): Flow<List<DietPlanEntity>>

    @Insert
    suspend fun insert(plan: DietPlanEntity): Long

    /**
     * The comparison sets isActive true on the row with this id and false on all others, so at
     * most one plan is active. An unknown id leaves none active.
     */
    @Query("UPDATE diet_plans SET isActive = (id = :id)")
    suspend fun activate(id: Long)

    @Query("DELETE FROM diet_plans WHERE id = :id")
    suspend fun delete(id: Long)
}

@Dao
interface SleepDao {
    /**
     * Several entries for one date come newest id first.
     */
    @Query("SELECT * FROM sleep WHERE date >= :from ORDER BY date DESC, id DESC")
    fun observeSince(from: String): Flow<List<SleepEntity>>

    @Insert
    suspend fun insert(entry: SleepEntity)
}

@Dao
interface WellbeingDao {
    @Query("SELECT * FROM wellbeing WHERE date >= :from ORDER BY date DESC")
    fun observeSince(from: String): Flow<List<WellbeingEntity>>

    @Query("SELECT * FROM wellbeing WHERE date = :date")
    suspend fun day(date: String): WellbeingEntity?

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIfAbsent(entry: WellbeingEntity)

    @Query("UPDATE wellbeing SET waterGlasses = waterGlasses + 1 WHERE date = :date")
    suspend fun incrementWater(date: String)

    @Query("UPDATE wellbeing SET mood = :mood, stress = :stress WHERE date = :date")
    suspend fun setMood(date: String, mood: Int, stress: Int)

    /**
     * The first call of a day inserts an all-zero row and leaves 1 glass with mood and stress
     * still 0.
     */
    @Transaction
    suspend fun addWater(date: String) {
        insertIfAbsent(WellbeingEntity(date))
        incrementWater(date)
    }

    /**
     * Creates the day's row if needed; water already logged that day is kept.
     */
    @Transaction
    suspend fun logMood(date: String, mood: Int, stress: Int) {
        insertIfAbsent(WellbeingEntity(date))
        setMood(date, mood, stress)
    }
}

@Dao
interface WorkoutDao {
    @Query("SELECT * FROM workouts ORDER BY id")
    fun observeAll(): Flow<List<WorkoutEntity>>

    @Insert
    suspend fun insert(workout: WorkoutEntity): Long

    /**
     * Deletes by the entity's id.
     */
    @Delete
    suspend fun delete(workout: WorkoutEntity)
}
