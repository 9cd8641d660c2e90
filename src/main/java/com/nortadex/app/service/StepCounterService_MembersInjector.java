/*
 * Fills the database field of a StepCounterService that already exists, since that object is not
 * built through its constructor here. injectMembers resolves the provider on each call and passes
 * the result to injectDatabase, which writes the field.
 */
package com.nortadex.app.service;

import com.nortadex.app.data.local.NortaDexDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StepCounterService_MembersInjector implements MembersInjector<StepCounterService> {
  private final Provider<NortaDexDatabase> databaseProvider;

  public StepCounterService_MembersInjector(Provider<NortaDexDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  public static MembersInjector<StepCounterService> create(
      Provider<NortaDexDatabase> databaseProvider) {
    return new StepCounterService_MembersInjector(databaseProvider);
  }

  @Override
  public void injectMembers(StepCounterService instance) {
    injectDatabase(instance, databaseProvider.get());
  }

  public static void injectDatabase(StepCounterService instance, NortaDexDatabase database) {
    // Assigns the field directly, so database must stay non-private and visible to this package,
    // and the service has no database until this runs.
    instance.database = database;
  }
}
