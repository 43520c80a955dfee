/*
 * Wraps KeyModule.provide() as a Factory<Boolean>, so the key module's constant true is reached
 * through the usual factory interface.
 */
package com.evtaren.our.ui.promo;

import dagger.internal.Factory;

public final class PromoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PromoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PromoViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Class initialization creates the single stateless instance the first time create() is called,
   * and the JVM makes that step thread-safe.
   */
  private static final class InstanceHolder {
    private static final PromoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PromoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
