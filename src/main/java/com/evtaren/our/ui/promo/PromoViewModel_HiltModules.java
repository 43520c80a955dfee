/*
 * Declares two Dagger modules that put PromoViewModel into Hilt's ViewModel multibinding maps
 * under a lazily resolved class key. One module maps the key to the instance, and the other maps
 * the same key to true.
 */
package com.evtaren.our.ui.promo;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Modules that register {@link PromoViewModel} in Hilt's ViewModel maps.
 */
public final class PromoViewModel_HiltModules {
  /**
   * The outer class only groups the nested modules, so it is never instantiated.
   */
  private PromoViewModel_HiltModules() {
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
    @LazyClassKey(PromoViewModel.class)
    public abstract ViewModel binds(PromoViewModel vm);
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
    @LazyClassKey(PromoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
