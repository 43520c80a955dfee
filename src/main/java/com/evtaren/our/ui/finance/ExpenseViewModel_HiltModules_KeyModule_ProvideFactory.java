/*
 * Serves the boolean that KeyModule contributes, as a Dagger Factory. Both get and provide forward
 * to KeyModule.provide, and create always returns one shared, stateless instance.
 */
package com.evtaren.our.ui.finance;

import dagger.internal.Factory;

public final class ExpenseViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ExpenseViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ExpenseViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized on first use in create, so the single instance is built lazily and
   * JVM class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final ExpenseViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ExpenseViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
