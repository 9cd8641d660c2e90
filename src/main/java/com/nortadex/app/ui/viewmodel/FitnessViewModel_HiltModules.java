/*
 * Registers FitnessViewModel with Hilt through two Dagger modules that share one class-name key.
 * BindsModule puts the view model into a map of ViewModel entries under that key, and KeyModule
 * adds the same key to a set of names.
 */
package com.nortadex.app.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FitnessViewModel_HiltModules {
  private FitnessViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.nortadex.app.ui.viewmodel.FitnessViewModel")
    public abstract ViewModel binds(FitnessViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must equal the @StringKey on binds exactly, or the name set and the view model map would
      // disagree.
      return "com.nortadex.app.ui.viewmodel.FitnessViewModel";
    }
  }
}
