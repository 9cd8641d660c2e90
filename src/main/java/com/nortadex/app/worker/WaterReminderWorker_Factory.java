/*
 * Builds a WaterReminderWorker from a caller's Context and WorkerParameters together with a
 * FitnessRepository pulled from a provider. get resolves that provider on each call, and
 * newInstance runs the constructor with all three values, so a caller holding a repository can
 * skip the provider entirely.
 */
package com.nortadex.app.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.nortadex.app.data.repository.FitnessRepository;

import javax.inject.Provider;

public final class WaterReminderWorker_Factory {
  private final Provider<FitnessRepository> repoProvider;

  public WaterReminderWorker_Factory(Provider<FitnessRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public WaterReminderWorker get(Context ctx, WorkerParameters params) {
    return newInstance(ctx, params, repoProvider.get());
  }

  public static WaterReminderWorker_Factory create(Provider<FitnessRepository> repoProvider) {
    return new WaterReminderWorker_Factory(repoProvider);
  }

  public static WaterReminderWorker newInstance(Context ctx, WorkerParameters params,
      FitnessRepository repo) {
    return new WaterReminderWorker(ctx, params, repo);
  }
}
