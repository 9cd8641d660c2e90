/*
 * Provider functions for the database and its DAOs. Each provideDatabase call builds a new Room
 * instance over the file "nortadex.db"; NortaDexApp calls it once, inside a lazy property. The DAO
 * providers only forward to the database's accessors.
 */
package com.nortadex.app.di

import android.content.Context
import androidx.room.Room
import com.nortadex.app.data.local.DietPlanDao
import com.nortadex.app.data.local.FoodLogDao
import com.nortadex.app.data.local.NortaDexDatabase
import com.nortadex.app.data.local.SleepDao
import com.nortadex.app.data.local.StepsDao
import com.nortadex.app.data.local.WellbeingDao

object AppModule {
    fun provideDatabase(context: Context): NortaDexDatabase =
        Room.databaseBuilder(context, NortaDexDatabase::class.java, "nortadex.db").build()

    fun provideDietPlanDao(db: NortaDexDatabase): DietPlanDao = db.dietPlanDao()

    fun provideFoodLogDao(db: NortaDexDatabase): FoodLogDao = db.foodLogDao()

    fun provideSleepDao(db: NortaDexDatabase): SleepDao = db.sleepDao()

    fun provideStepsDao(db: NortaDexDatabase): StepsDao = db.stepsDao()

    fun provideWellbeingDao(db: NortaDexDatabase): WellbeingDao = db.wellbeingDao()
}
