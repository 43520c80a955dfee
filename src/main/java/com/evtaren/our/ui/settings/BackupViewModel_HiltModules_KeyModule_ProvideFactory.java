/*
 * Exposes KeyModule.provide() as a Factory<Boolean>, so get() always yields true, and create()
 * always returns the one shared instance from InstanceHolder.
 */
package com.evtaren.our.ui.settings;

import dagger.internal.Factory;

public final class BackupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BackupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BackupViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initialises INSTANCE once, on the first create() call, when this holder class is first
   * loaded.
   */
  private static final class InstanceHolder {
    private static final BackupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BackupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
