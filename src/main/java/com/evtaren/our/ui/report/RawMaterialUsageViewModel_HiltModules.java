/*
 * Registers RawMaterialUsageViewModel for Hilt with two Dagger modules under a lazy class key.
 * BindsModule maps that key to the instance, and KeyModule maps the same key to the constant true.
 */
package com.evtaren.our.ui.report;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Modules that register {@link RawMaterialUsageViewModel} in Hilt's ViewModel maps.
 */
public final class RawMaterialUsageViewModel_HiltModules {
  /**
   * The outer class only groups the nested modules, so a private constructor keeps it from being
   * instantiated.
   */
  private RawMaterialUsageViewModel_HiltModules() {
  }

  /**
   * Binds the ViewModel instance into the map keyed by its class.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(RawMaterialUsageViewModel.class)
    public abstract ViewModel binds(RawMaterialUsageViewModel vm);
  }

  /**
   * Marks the ViewModel class as available for injection.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(RawMaterialUsageViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
