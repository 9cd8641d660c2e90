/*
 * Builds a FitnessViewModel from a FitnessRepository drawn from its provider on each get.
 * newInstance holds the constructor call, so it can also be used with a repository already in
 * hand, and create only wraps the provider.
 */
package com.nortadex.app.ui.viewmodel;

import com.nortadex.app.data.repository.FitnessRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FitnessViewModel_Factory implements Factory<FitnessViewModel> {
  private final Provider<FitnessRepository> repoProvider;

  public FitnessViewModel_Factory(Provider<FitnessRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public FitnessViewModel get() {
    // Each call constructs a new view model.
    return newInstance(repoProvider.get());
  }

  public static FitnessViewModel_Factory create(Provider<FitnessRepository> repoProvider) {
    return new FitnessViewModel_Factory(repoProvider);
  }

  public static FitnessViewModel newInstance(FitnessRepository repo) {
    return new FitnessViewModel(repo);
  }
}
