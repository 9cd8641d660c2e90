/*
 * Builds a FitnessRepository by pulling a NortaDexDatabase and a HealthConnectManager from two
 * providers each time get is called. create only wraps the providers, get resolves them, and
 * newInstance runs the constructor, so nothing is cached here and any scoping is left to whoever
 * holds this factory.
 */
package com.nortadex.app.data.repository;

import com.nortadex.app.data.healthconnect.HealthConnectManager;
import com.nortadex.app.data.local.NortaDexDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FitnessRepository_Factory implements Factory<FitnessRepository> {
  private final Provider<NortaDexDatabase> dbProvider;

  private final Provider<HealthConnectManager> hcProvider;

  public FitnessRepository_Factory(Provider<NortaDexDatabase> dbProvider,
      Provider<HealthConnectManager> hcProvider) {
    this.dbProvider = dbProvider;
    this.hcProvider = hcProvider;
  }

  @Override
  public FitnessRepository get() {
    return newInstance(dbProvider.get(), hcProvider.get());
  }

  public static FitnessRepository_Factory create(Provider<NortaDexDatabase> dbProvider,
      Provider<HealthConnectManager> hcProvider) {
    return new FitnessRepository_Factory(dbProvider, hcProvider);
  }

  /**
   * Static, so code that already holds a database and a manager can build the repository without
   * going through providers.
   */
  public static FitnessRepository newInstance(NortaDexDatabase db, HealthConnectManager hc) {
    return new FitnessRepository(db, hc);
  }
}
