package com.evtaren.our.ui.customer;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Adds CustomerViewModel to two Dagger map multibindings keyed by its class. KeyModule supplies a
 * constant true marker, and BindsModule maps the same key to the injected CustomerViewModel typed
 * as ViewModel, so a lookup by class resolves to this view model.
 */
public final class CustomerViewModel_HiltModules {
  private CustomerViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CustomerViewModel.class)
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
    @LazyClassKey(CustomerViewModel.class)
    public abstract ViewModel binds(CustomerViewModel vm);
  }
}
