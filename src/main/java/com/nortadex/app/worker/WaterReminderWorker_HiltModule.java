/*
 * Places the WaterReminderWorker assisted factory in the map of worker factories keyed by the
 * worker's class name, so the key string must stay equal to that name.
 */
package com.nortadex.app.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface WaterReminderWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.nortadex.app.worker.WaterReminderWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      WaterReminderWorker_AssistedFactory factory);
}
