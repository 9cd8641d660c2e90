/*
 * Builds and holds the app-wide objects: a Room database, the Health Connect manager and one
 * FitnessRepository, each created lazily on first access. The repository reaches the view model
 * factory used by MainActivity and the WorkManager worker factory through repoProvider.
 * StepCounterService receives only the database, through injectStepCounterService. At start, three
 * periodic workers are enqueued under unique names, so repeated launches keep a single schedule
 * for each.
 */
package com.nortadex.app

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.nortadex.app.data.healthconnect.HealthConnectManager
import com.nortadex.app.data.repository.FitnessRepository_Factory
import com.nortadex.app.di.AppModule
import com.nortadex.app.service.StepCounterService
import com.nortadex.app.service.StepCounterService_GeneratedInjector
import com.nortadex.app.service.StepCounterService_MembersInjector
import com.nortadex.app.ui.viewmodel.FitnessViewModel_Factory
import com.nortadex.app.ui.viewmodel.FitnessViewModel_HiltModules_KeyModule_ProvideFactory
import com.nortadex.app.worker.AppWorkerFactory
import com.nortadex.app.worker.DailySyncWorker
import com.nortadex.app.worker.DailySyncWorker_AssistedFactory_Impl
import com.nortadex.app.worker.DailySyncWorker_Factory
import com.nortadex.app.worker.DailySyncWorker_HiltModule
import com.nortadex.app.worker.StepReminderWorker
import com.nortadex.app.worker.StepReminderWorker_AssistedFactory_Impl
import com.nortadex.app.worker.StepReminderWorker_Factory
import com.nortadex.app.worker.StepReminderWorker_HiltModule
import com.nortadex.app.worker.WaterReminderWorker
import com.nortadex.app.worker.WaterReminderWorker_AssistedFactory_Impl
import com.nortadex.app.worker.WaterReminderWorker_Factory
import com.nortadex.app.worker.WaterReminderWorker_HiltModule
import dagger.multibindings.StringKey
import java.util.concurrent.TimeUnit
import javax.inject.Provider

/**
 * The app's dependency graph, put together by hand from the generated factories: one database,
 * Health Connect manager and repository for the whole app.
 */
class NortaDexApp : Application(), StepCounterService_GeneratedInjector, Configuration.Provider {
    val database by lazy { AppModule.provideDatabase(this) }
    val healthConnect by lazy { HealthConnectManager(this) }
    /**
     * The factory gets lambdas that read the lazy properties, so the database and the Health
     * Connect manager are created when get() builds the repository on its first access.
     */
    val repository by lazy { FitnessRepository_Factory.create({ database }, { healthConnect }).get() }
    /**
     * This always yields the same lazy repository, so view models and workers share one instance.
     */
    private val repoProvider = Provider { repository }

    val viewModelFactory = object : ViewModelProvider.Factory {
        // Keys are the class-name string the key module provides; create looks up modelClass.name
        // in this map.
        private val factories = mapOf(
            FitnessViewModel_HiltModules_KeyModule_ProvideFactory.provide() to FitnessViewModel_Factory.create(repoProvider)
        )

        // getValue throws NoSuchElementException for any view model class not in the map, and only
        // FitnessViewModel is listed.
        override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(factories.getValue(modelClass.name).get())!!
    }

    /**
     * Adding a worker means adding its factory entry here and its request in onCreate.
     */
    val workerFactory = AppWorkerFactory(
        mapOf(
            key(DailySyncWorker_HiltModule::class.java) to
                DailySyncWorker_AssistedFactory_Impl.create(DailySyncWorker_Factory.create(repoProvider)),
            key(StepReminderWorker_HiltModule::class.java) to
                StepReminderWorker_AssistedFactory_Impl.create(StepReminderWorker_Factory.create(repoProvider)),
            key(WaterReminderWorker_HiltModule::class.java) to
                WaterReminderWorker_AssistedFactory_Impl.create(WaterReminderWorker_Factory.create(repoProvider)),
        )
    )

    /**
     * A new Configuration is built on each read, always carrying the same workerFactory.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun injectStepCounterService(stepCounterService: StepCounterService) {
        // Only the database is set on the service, and it is the app's single lazy instance.
        StepCounterService_MembersInjector.create { database }.injectMembers(stepCounterService)
    }

    override fun onCreate() {
        super.onCreate()
        val workManager = WorkManager.getInstance(this)
        // The sync runs at once; the first reminders wait one period.
        listOf(
            PeriodicWorkRequest.Builder(DailySyncWorker::class.java, 1, TimeUnit.DAYS),
            PeriodicWorkRequest.Builder(StepReminderWorker::class.java, 4, TimeUnit.HOURS).setInitialDelay(4, TimeUnit.HOURS),
            PeriodicWorkRequest.Builder(WaterReminderWorker::class.java, 2, TimeUnit.HOURS).setInitialDelay(2, TimeUnit.HOURS),
        ).forEach { builder ->
            val request = builder.build()
            // The unique name is the worker's fully qualified class name. With KEEP, a request
            // already scheduled under that name is left alone, so its period and initial delay do
            // not restart on each launch.
            workManager.enqueueUniquePeriodicWork(request.workSpec.workerClassName, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }

    /** The worker's class name, as its Hilt module binds its factory under. */
    private fun key(module: Class<*>) = module.methods.single().getAnnotation(StringKey::class.java)!!.value
}
