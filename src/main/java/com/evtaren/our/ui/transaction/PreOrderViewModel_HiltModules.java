/*
 * Declares two Dagger modules that register PreOrderViewModel under a lazy class key. BindsModule
 * maps the key to the injected instance as a ViewModel, and KeyModule maps the same key to true in
 * a Boolean map.
 */
package com.evtaren.our.ui.transaction;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PreOrderViewModel_HiltModules {
  private PreOrderViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PreOrderViewModel.class)
    public abstract ViewModel binds(PreOrderViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PreOrderViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
