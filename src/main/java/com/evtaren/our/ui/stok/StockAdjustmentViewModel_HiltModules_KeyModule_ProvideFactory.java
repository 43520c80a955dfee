/*
 * Wraps KeyModule.provide() as a Factory<Boolean> whose get() and static provide() always return
 * true. create() returns one shared instance because there is no state to keep apart.
 */
package com.evtaren.our.ui.stok;

import dagger.internal.Factory;

public final class StockAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StockAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StockAdjustmentViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the instance until create() is first called, and JVM class
   * initialisation runs that step only once.
   */
  private static final class InstanceHolder {
    private static final StockAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StockAdjustmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
