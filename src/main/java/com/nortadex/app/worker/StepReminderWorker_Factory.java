/*
 * Builds a StepReminderWorker from a caller's Context and WorkerParameters plus a
 * FitnessRepository drawn from a provider. get resolves the provider anew on each call, and
 * newInstance runs the constructor with all three values, so it also works when a repository is
 * already in hand.
 */
package com.nortadex.app.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.nortadex.app.data.repository.FitnessRepository;

import javax.inject.Provider;

public final class StepReminderWorker_Factory {
  private final Provider<FitnessRepository> repoProvider;

  public StepReminderWorker_Factory(Provider<FitnessRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  public StepReminderWorker get(Context ctx, WorkerParameters params) {
    return newInstance(ctx, params, repoProvider.get());
  }

  public static StepReminderWorker_Factory create(Provider<FitnessRepository> repoProvider) {
    return new StepReminderWorker_Factory(repoProvider);
  }

  public static StepReminderWorker newInstance(Context ctx, WorkerParameters params,
      FitnessRepository repo) {
    return new StepReminderWorker(ctx, params, repo);
  }
}
