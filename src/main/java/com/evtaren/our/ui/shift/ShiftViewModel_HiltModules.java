/*
 * Registers ShiftViewModel in Hilt's ViewModel maps under a lazy class key. BindsModule maps the
 * key to the injected instance as a ViewModel, and KeyModule maps the same key to true, marking
 * the class as present.
 */
package com.evtaren.our.ui.shift;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ShiftViewModel_HiltModules {
  private ShiftViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ShiftViewModel.class)
    public abstract ViewModel binds(ShiftViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ShiftViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
