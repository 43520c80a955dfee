/*
 * Registers StockHistoryViewModel in Hilt's ViewModel maps under a lazy class key. BindsModule
 * maps the key to the injected instance as a ViewModel, and KeyModule maps the same key to true,
 * so the class is marked present.
 */
package com.evtaren.our.ui.stok;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StockHistoryViewModel_HiltModules {
  private StockHistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StockHistoryViewModel.class)
    public abstract ViewModel binds(StockHistoryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StockHistoryViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
