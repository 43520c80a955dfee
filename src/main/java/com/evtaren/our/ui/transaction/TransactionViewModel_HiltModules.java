/*
 * Registers TransactionViewModel with Dagger multibinding maps under a lazy class key. BindsModule
 * maps the key to the injected view model as a ViewModel, and KeyModule maps the same key to true,
 * so the class appears in the Boolean map's key set.
 */
package com.evtaren.our.ui.transaction;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TransactionViewModel_HiltModules {
  private TransactionViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TransactionViewModel.class)
    public abstract ViewModel binds(TransactionViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TransactionViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
