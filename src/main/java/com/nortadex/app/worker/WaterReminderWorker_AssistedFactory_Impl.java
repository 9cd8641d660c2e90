/*
 * Implements the WaterReminderWorker assisted factory by handing the runtime Context and
 * WorkerParameters to a WaterReminderWorker_Factory, which adds the repository. The static create
 * wraps a single instance in InstanceFactory, so every get on the returned provider yields that
 * same object.
 */
package com.nortadex.app.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class WaterReminderWorker_AssistedFactory_Impl implements WaterReminderWorker_AssistedFactory {
  private final WaterReminderWorker_Factory delegateFactory;

  WaterReminderWorker_AssistedFactory_Impl(WaterReminderWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public WaterReminderWorker create(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<WaterReminderWorker_AssistedFactory> create(
      WaterReminderWorker_Factory delegateFactory) {
    return InstanceFactory.create(new WaterReminderWorker_AssistedFactory_Impl(delegateFactory));
  }
}
