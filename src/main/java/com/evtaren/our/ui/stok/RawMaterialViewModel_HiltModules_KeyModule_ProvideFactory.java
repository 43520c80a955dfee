/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. get() and the static provide() both return
 * true, and create() hands out one shared stateless instance.
 */
package com.evtaren.our.ui.stok;

import dagger.internal.Factory;

public final class RawMaterialViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RawMaterialViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RawMaterialViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays creating the instance until create() first reads it, and JVM class
   * initialisation makes that step run only once.
   */
  private static final class InstanceHolder {
    private static final RawMaterialViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RawMaterialViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
