/*
 * Supplies a WellbeingDao by resolving the database provider on each get and handing the database
 * to AppModule.INSTANCE.provideWellbeingDao. create only stores the provider, and the static
 * provideWellbeingDao performs the module call without needing a factory object.
 */
package com.nortadex.app.di;

import com.nortadex.app.data.local.NortaDexDatabase;
import com.nortadex.app.data.local.WellbeingDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideWellbeingDaoFactory implements Factory<WellbeingDao> {
  private final Provider<NortaDexDatabase> dbProvider;

  public AppModule_ProvideWellbeingDaoFactory(Provider<NortaDexDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public WellbeingDao get() {
    return provideWellbeingDao(dbProvider.get());
  }

  public static AppModule_ProvideWellbeingDaoFactory create(Provider<NortaDexDatabase> dbProvider) {
    return new AppModule_ProvideWellbeingDaoFactory(dbProvider);
  }

  public static WellbeingDao provideWellbeingDao(NortaDexDatabase db) {
    // checkNotNullFromProvides throws if the module method yields null, so the failure shows up
    // here rather than wherever the DAO is first used.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideWellbeingDao(db));
  }
}
