/*
 * Exposes KeyModule's Boolean entry for PreOrderViewModel as a Factory; get and provide both
 * delegate to KeyModule.provide, so the value is always true.
 */
package com.evtaren.our.ui.transaction;

import dagger.internal.Factory;

public final class PreOrderViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PreOrderViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PreOrderViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialised on first use of create, so one stateless instance is built lazily and then shared.
   */
  private static final class InstanceHolder {
    private static final PreOrderViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PreOrderViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
