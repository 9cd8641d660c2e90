/*
 * Supplies a FoodLogDao by resolving the database provider on each get and handing that database
 * to AppModule.INSTANCE.provideFoodLogDao. create only wraps the provider, and the static
 * provideFoodLogDao lets the module call run without an instance.
 */
package com.nortadex.app.di;

import com.nortadex.app.data.local.NortaDexDatabase;
import com.nortadex.app.data.local.FoodLogDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFoodLogDaoFactory implements Factory<FoodLogDao> {
  private final Provider<NortaDexDatabase> dbProvider;

  public AppModule_ProvideFoodLogDaoFactory(Provider<NortaDexDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public FoodLogDao get() {
    return provideFoodLogDao(dbProvider.get());
  }

  public static AppModule_ProvideFoodLogDaoFactory create(Provider<NortaDexDatabase> dbProvider) {
    return new AppModule_ProvideFoodLogDaoFactory(dbProvider);
  }

  public static FoodLogDao provideFoodLogDao(NortaDexDatabase db) {
    // A null result from the module method makes checkNotNullFromProvides throw, so a null DAO
    // never reaches a caller.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFoodLogDao(db));
  }
}
