package com.evtaren.our.ui.customer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Adds SupplierViewModel to two Dagger map multibindings keyed by its class. KeyModule contributes
 * a constant true marker, and BindsModule binds the injected SupplierViewModel as a ViewModel
 * under that same key. A lookup by class therefore finds both the marker and the instance.
 */
public final class SupplierViewModel_HiltModules {
  private SupplierViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SupplierViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SupplierViewModel.class)
    public abstract ViewModel binds(SupplierViewModel vm);
  }
}
