/*
 * Wraps KeyModule.provide() as a Factory<Boolean> that always yields true. create() returns a
 * single shared instance because the factory keeps no fields.
 */
package com.evtaren.our.ui.stok;

import dagger.internal.Factory;

public final class AddStockViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AddStockViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AddStockViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the instance until create() first touches it, and JVM class
   * initialisation runs that step only once.
   */
  private static final class InstanceHolder {
    private static final AddStockViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddStockViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
