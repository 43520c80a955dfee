/*
 * Registers PriceRecordViewModel with Hilt's ViewModel lookup through two Dagger modules. Each
 * adds an entry to a map keyed lazily by the ViewModel class rather than by a loaded class object.
 */
package com.evtaren.our.ui.product;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PriceRecordViewModel_HiltModules {
  private PriceRecordViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PriceRecordViewModel.class)
    public static boolean provide() {
      // The value true only records that the class is registered.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the injected PriceRecordViewModel, typed as ViewModel, under the same class key that
     * KeyModule uses.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PriceRecordViewModel.class)
    public abstract ViewModel binds(PriceRecordViewModel vm);
  }
}
