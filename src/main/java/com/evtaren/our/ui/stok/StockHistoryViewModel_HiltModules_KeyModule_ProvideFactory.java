/*
 * Exposes KeyModule.provide() as a Factory<Boolean>. get() and the static provide() both return
 * true, and create() always hands out the same stateless instance.
 */
package com.evtaren.our.ui.stok;

import dagger.internal.Factory;

public final class StockHistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StockHistoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StockHistoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the instance until create() first reads it, and JVM class
   * initialisation runs that step only once.
   */
  private static final class InstanceHolder {
    private static final StockHistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StockHistoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
