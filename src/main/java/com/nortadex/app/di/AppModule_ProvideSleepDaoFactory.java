/*
 * Supplies a SleepDao by resolving the database provider on each get and passing it to
 * AppModule.INSTANCE.provideSleepDao. create only stores the provider, and the static
 * provideSleepDao can be called directly with a database already in hand.
 */
package com.nortadex.app.di;

import com.nortadex.app.data.local.NortaDexDatabase;
import com.nortadex.app.data.local.SleepDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideSleepDaoFactory implements Factory<SleepDao> {
  private final Provider<NortaDexDatabase> dbProvider;

  public AppModule_ProvideSleepDaoFactory(Provider<NortaDexDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SleepDao get() {
    return provideSleepDao(dbProvider.get());
  }

  public static AppModule_ProvideSleepDaoFactory create(Provider<NortaDexDatabase> dbProvider) {
    return new AppModule_ProvideSleepDaoFactory(dbProvider);
  }

  public static SleepDao provideSleepDao(NortaDexDatabase db) {
    // checkNotNullFromProvides rejects a null return from the module, failing at this point
    // instead of at the DAO's first use.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSleepDao(db));
  }
}
