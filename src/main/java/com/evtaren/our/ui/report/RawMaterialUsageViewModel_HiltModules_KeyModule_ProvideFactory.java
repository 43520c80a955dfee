/*
 * Wraps the key module's provide() as a Factory<Boolean>. get() and the static provide() both
 * return the constant true from RawMaterialUsageViewModel_HiltModules.KeyModule.
 */
package com.evtaren.our.ui.report;

import dagger.internal.Factory;

public final class RawMaterialUsageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RawMaterialUsageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RawMaterialUsageViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder-class idiom: the one stateless instance is built lazily, on the first create() call,
   * and class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final RawMaterialUsageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RawMaterialUsageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
