/*
 * Adds StockAdjustmentViewModel to Hilt's ViewModel maps under a lazy class key. BindsModule binds
 * the injected instance as a ViewModel, and KeyModule stores true under the same key to mark the
 * class as registered.
 */
package com.evtaren.our.ui.stok;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StockAdjustmentViewModel_HiltModules {
  private StockAdjustmentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(StockAdjustmentViewModel.class)
    public abstract ViewModel binds(StockAdjustmentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(StockAdjustmentViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
