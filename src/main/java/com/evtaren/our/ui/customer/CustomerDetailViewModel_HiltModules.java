package com.evtaren.our.ui.customer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Adds CustomerDetailViewModel to two Dagger map multibindings under the same class key. KeyModule
 * contributes a constant true marker, and BindsModule maps that key to the injected
 * CustomerDetailViewModel as a ViewModel. Both entries must use the same key so that a lookup by
 * class finds both.
 */
public final class CustomerDetailViewModel_HiltModules {
  private CustomerDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CustomerDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CustomerDetailViewModel.class)
    public abstract ViewModel binds(CustomerDetailViewModel vm);
  }
}
