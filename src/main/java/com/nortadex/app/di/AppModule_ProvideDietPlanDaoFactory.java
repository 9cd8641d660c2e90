/*
 * Supplies a DietPlanDao by resolving the database provider on each get and passing the result to
 * AppModule.INSTANCE.provideDietPlanDao. The static provideDietPlanDao holds that call so it can
 * run without a factory object, and create only wraps the provider.
 */
package com.nortadex.app.di;

import com.nortadex.app.data.local.DietPlanDao;
import com.nortadex.app.data.local.NortaDexDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideDietPlanDaoFactory implements Factory<DietPlanDao> {
  private final Provider<NortaDexDatabase> dbProvider;

  public AppModule_ProvideDietPlanDaoFactory(Provider<NortaDexDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DietPlanDao get() {
    return provideDietPlanDao(dbProvider.get());
  }

  public static AppModule_ProvideDietPlanDaoFactory create(Provider<NortaDexDatabase> dbProvider) {
    return new AppModule_ProvideDietPlanDaoFactory(dbProvider);
  }

  public static DietPlanDao provideDietPlanDao(NortaDexDatabase db) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing DAO fails
    // here and not at some later use.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDietPlanDao(db));
  }
}
