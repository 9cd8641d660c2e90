/*
 * Implements the DailySyncWorker assisted factory by passing the runtime Context and
 * WorkerParameters straight to a DailySyncWorker_Factory, which adds the repository. The static
 * create wraps a single instance in InstanceFactory, so every lookup through that provider returns
 * the same object.
 */
package com.nortadex.app.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class DailySyncWorker_AssistedFactory_Impl implements DailySyncWorker_AssistedFactory {
  private final DailySyncWorker_Factory delegateFactory;

  DailySyncWorker_AssistedFactory_Impl(DailySyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DailySyncWorker create(Context context, WorkerParameters workerParams) {
    return delegateFactory.get(context, workerParams);
  }

  public static Provider<DailySyncWorker_AssistedFactory> create(
      DailySyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new DailySyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
