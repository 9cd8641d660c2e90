/*
 * Single entry point to app data. It forwards to the Room DAOs, to the offline and online food
 * searches, and to Health Connect for steps. Reads return Room Flows for the UI to collect, and
 * writes are suspend functions. stepsOn and waterOn turn missing rows into 0. Unreachable online
 * search or Health Connect gives an empty list or false rather than an exception.
 */
package com.nortadex.app.data.repository

import com.nortadex.app.data.food.FoodApi
import com.nortadex.app.data.food.FoodItem
import com.nortadex.app.data.food.LocalFoods
import com.nortadex.app.data.healthconnect.HealthConnectManager
import com.nortadex.app.data.local.DietPlanEntity
import com.nortadex.app.data.local.FoodLogEntity
import com.nortadex.app.data.local.NortaDexDatabase
import com.nortadex.app.data.local.SleepEntity
import com.nortadex.app.data.local.StepsEntity
import com.nortadex.app.data.local.WorkoutEntity
import com.nortadex.app.di.AppModule_ProvideDietPlanDaoFactory
import com.nortadex.app.di.AppModule_ProvideFoodLogDaoFactory
import com.nortadex.app.di.AppModule_ProvideSleepDaoFactory
import com.nortadex.app.di.AppModule_ProvideStepsDaoFactory
import com.nortadex.app.di.AppModule_ProvideWellbeingDaoFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class FitnessRepository @Inject constructor(
    private val db: NortaDexDatabase,
    private val hc: HealthConnectManager,
) {
    /**
     * The DAOs are taken from db once, at construction, and reused for every call.
     */
    private val stepsDao = AppModule_ProvideStepsDaoFactory.provideStepsDao(db)
    private val foodLogDao = AppModule_ProvideFoodLogDaoFactory.provideFoodLogDao(db)
    private val dietPlanDao = AppModule_ProvideDietPlanDaoFactory.provideDietPlanDao(db)
    private val sleepDao = AppModule_ProvideSleepDaoFactory.provideSleepDao(db)
    private val wellbeingDao = AppModule_ProvideWellbeingDaoFactory.provideWellbeingDao(db)
    private val workoutDao = db.workoutDao()

    fun stepsSince(from: String) = stepsDao.observeSince(from)

    /**
     * Returns 0 for a day with no row.
     */
    suspend fun stepsOn(date: String) = stepsDao.stepsOn(date) ?: 0

    /** Stores today's Health Connect total unless the phone's own count is higher; false without Health Connect. */
    suspend fun syncStepsFromHealthConnect(date: String): Boolean {
        // Nothing is written when readTodaySteps gives null.
        val steps = hc.readTodaySteps() ?: return false
        // The larger count wins. With Health Connect at 6000 and a local 6500, 6500 stays; a
        // Health Connect total of 7000 would replace it. The Long total is narrowed with toInt.
        stepsDao.upsert(StepsEntity(date, maxOf(steps.toInt(), stepsOn(date))))
        return true
    }

    fun foodsOn(date: String) = foodLogDao.observeDay(date)

    suspend fun addFood(food: FoodLogEntity) = foodLogDao.insert(food)

    suspend fun deleteFood(id: Long) = foodLogDao.delete(id)

    fun searchLocalFoods(query: String): List<FoodItem> = LocalFoods.search(query)

    /** Online results, or none when the server can't be reached or answers badly. */
    suspend fun searchOnlineFoods(query: String): List<FoodItem> = withContext(Dispatchers.IO) {
        // FoodApi blocks on the network, hence the IO dispatcher. Any exception, including a
        // timeout or malformed JSON, becomes an empty list.
        runCatching { FoodApi.search(query) }.getOrDefault(emptyList())
    }

    fun plans() = dietPlanDao.observeAll()

    suspend fun createPlan(name: String, dailyCalorieTarget: Int) =
        dietPlanDao.insert(DietPlanEntity(name = name, dailyCalorieTarget = dailyCalorieTarget))

    suspend fun activatePlan(id: Long) = dietPlanDao.activate(id)

    suspend fun deletePlan(id: Long) = dietPlanDao.delete(id)

    fun sleepSince(from: String) = sleepDao.observeSince(from)

    /**
     * Each call adds a new row, so two logs for one date are both kept.
     */
    suspend fun logSleep(date: String, minutes: Int) = sleepDao.insert(SleepEntity(date = date, durationMinutes = minutes))

    fun wellbeingSince(from: String) = wellbeingDao.observeSince(from)

    /**
     * Returns 0 when the day has no wellbeing row.
     */
    suspend fun waterOn(date: String) = wellbeingDao.day(date)?.waterGlasses ?: 0

    suspend fun addWater(date: String) = wellbeingDao.addWater(date)

    suspend fun logMood(date: String, mood: Int, stress: Int) = wellbeingDao.logMood(date, mood, stress)

    fun workouts() = workoutDao.observeAll()

    suspend fun addWorkout(workout: WorkoutEntity) = workoutDao.insert(workout)

    suspend fun deleteWorkout(workout: WorkoutEntity) = workoutDao.delete(workout)
}
