/*
 * Lets WorkManager build Hilt-injected workers. A map from worker class name to a provider of its
 * assisted factory supplies the factory, which receives the context and parameters.
 */
package com.nortadex.app.worker

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider

/**
 * Finds a worker's assisted factory by the worker's class name; an unknown name gives null, so
 * WorkManager falls back to its default factory.
 */
class AppWorkerFactory(
    private val factories: Map<String, Provider<out WorkerAssistedFactory<out ListenableWorker>>>,
) : WorkerFactory() {
    /**
     * The name is looked up exactly as WorkManager passes it, so the map keys must be fully
     * qualified class names.
     */
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? = factories[workerClassName]?.get()?.create(appContext, workerParameters)
}
