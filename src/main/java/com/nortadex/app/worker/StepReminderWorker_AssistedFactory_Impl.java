/*
 * Implements the StepReminderWorker assisted factory by forwarding the runtime Context and
 * WorkerParameters to a StepReminderWorker_Factory, which supplies the repository. The static
 * create wraps one instance in InstanceFactory, so the returned provider hands out that same
 * object on every get.
 */
package com.nortadex.app.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class StepReminderWorker_AssistedFactory_Impl implements StepReminderWorker_AssistedFactory {
  private final StepReminderWorker_Factory delegateFactory;

  StepReminderWorker_AssistedFactory_Impl(StepReminderWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public StepReminderWorker create(Context context, WorkerParameters params) {
    return delegateFactory.get(context, params);
  }

  public static Provider<StepReminderWorker_AssistedFactory> create(
      StepReminderWorker_Factory delegateFactory) {
    return InstanceFactory.create(new StepReminderWorker_AssistedFactory_Impl(delegateFactory));
  }
}
