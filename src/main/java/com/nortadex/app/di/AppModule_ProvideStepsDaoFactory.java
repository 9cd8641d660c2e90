/*
 * Supplies a StepsDao by resolving the database provider on each get and passing it to
 * AppModule.INSTANCE.provideStepsDao. create only stores the provider, and the static
 * provideStepsDao can be called directly with a database already in hand.
 */
package com.nortadex.app.di;

import com.nortadex.app.data.local.NortaDexDatabase;
import com.nortadex.app.data.local.StepsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideStepsDaoFactory implements Factory<StepsDao> {
  private final Provider<NortaDexDatabase> dbProvider;

  public AppModule_ProvideStepsDaoFactory(Provider<NortaDexDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public StepsDao get() {
    return provideStepsDao(dbProvider.get());
  }

  public static AppModule_ProvideStepsDaoFactory create(Provider<NortaDexDatabase> dbProvider) {
    return new AppModule_ProvideStepsDaoFactory(dbProvider);
  }

  public static StepsDao provideStepsDao(NortaDexDatabase db) {
    // checkNotNullFromProvides throws when the module returns null, so callers of get never
    // receive a null StepsDao.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideStepsDao(db));
  }
}
