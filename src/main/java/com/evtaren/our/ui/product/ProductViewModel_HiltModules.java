/*
 * Registers ProductViewModel with Hilt's ViewModel lookup through two Dagger modules. Each
 * contributes a map entry keyed lazily by the ViewModel class.
 */
package com.evtaren.our.ui.product;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProductViewModel_HiltModules {
  private ProductViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ProductViewModel.class)
    public static boolean provide() {
      // The returned true only marks ProductViewModel as registered in the key map.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the injected ProductViewModel into the ViewModel map under the same class key, so the
     * lookup can build it from its injected dependencies.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProductViewModel.class)
    public abstract ViewModel binds(ProductViewModel vm);
  }
}
