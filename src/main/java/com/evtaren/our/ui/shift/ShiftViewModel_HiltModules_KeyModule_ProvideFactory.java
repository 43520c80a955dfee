/*
 * Wraps KeyModule.provide() as a Factory<Boolean>. Both get() and the static provide() return its
 * constant true. The factory holds no state, so create() always returns one shared instance.
 */
package com.evtaren.our.ui.shift;

import dagger.internal.Factory;

public final class ShiftViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ShiftViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ShiftViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the single instance until create() first reads it, and JVM
   * class initialisation runs that step only once.
   */
  private static final class InstanceHolder {
    private static final ShiftViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShiftViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
