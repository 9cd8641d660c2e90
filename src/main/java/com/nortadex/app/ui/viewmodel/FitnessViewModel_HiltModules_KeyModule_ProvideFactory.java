/*
 * Provides the FitnessViewModel key string through one shared factory instance, kept in a nested
 * holder class so it is created only when create first touches it. get and provide both reach
 * KeyModule.provide and throw if it returns null.
 */
package com.nortadex.app.ui.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FitnessViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FitnessViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FitnessViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FitnessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FitnessViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
