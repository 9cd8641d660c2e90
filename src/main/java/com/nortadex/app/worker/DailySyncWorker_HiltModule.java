/*
 * Adds the DailySyncWorker assisted factory to a map of worker factories keyed by the worker's
 * class name, so the key string must match that name.
 */
package com.nortadex.app.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface DailySyncWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.nortadex.app.worker.DailySyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(DailySyncWorker_AssistedFactory factory);
}
