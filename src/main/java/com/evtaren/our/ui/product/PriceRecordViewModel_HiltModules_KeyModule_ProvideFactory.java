/*
 * Serves KeyModule's boolean as a Dagger Factory. Both get and provide forward to
 * KeyModule.provide, and create always returns the same stateless instance.
 */
package com.evtaren.our.ui.product;

import dagger.internal.Factory;

public final class PriceRecordViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PriceRecordViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PriceRecordViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class initializes on the first create call, giving lazy, thread-safe construction
   * of the single INSTANCE.
   */
  private static final class InstanceHolder {
    private static final PriceRecordViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PriceRecordViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
