/*
 * Registers ExpenseViewModel with Hilt's ViewModel lookup through two Dagger modules. Each module
 * adds an entry to a map keyed lazily by the ViewModel class.
 */
package com.evtaren.our.ui.finance;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ExpenseViewModel_HiltModules {
  private ExpenseViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ExpenseViewModel.class)
    public static boolean provide() {
      // The constant true only marks the class as present in the key map; the value itself is
      // never varied.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected ExpenseViewModel into the ViewModel map under the same class key, so it
     * can be looked up and built there.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ExpenseViewModel.class)
    public abstract ViewModel binds(ExpenseViewModel vm);
  }
}
