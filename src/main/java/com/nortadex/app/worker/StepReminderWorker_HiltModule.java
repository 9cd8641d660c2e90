/*
 * Puts the StepReminderWorker assisted factory into the map of worker factories under the worker's
 * class name, so the key string has to match that name.
 */
package com.nortadex.app.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface StepReminderWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.nortadex.app.worker.StepReminderWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      StepReminderWorker_AssistedFactory factory);
}
