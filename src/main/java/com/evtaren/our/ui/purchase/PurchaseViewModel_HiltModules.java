/*
 * Registers PurchaseViewModel with Hilt through two Dagger modules keyed by the same lazy class
 * key. BindsModule maps that key to the view model instance, and KeyModule maps it to the constant
 * true.
 */
package com.evtaren.our.ui.purchase;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Modules that register {@link PurchaseViewModel} in Hilt's ViewModel maps.
 */
public final class PurchaseViewModel_HiltModules {
  /**
   * The outer class only holds the two nested modules, so it has a private constructor and is
   * never instantiated.
   */
  private PurchaseViewModel_HiltModules() {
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
    @LazyClassKey(PurchaseViewModel.class)
    public abstract ViewModel binds(PurchaseViewModel vm);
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
    @LazyClassKey(PurchaseViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
