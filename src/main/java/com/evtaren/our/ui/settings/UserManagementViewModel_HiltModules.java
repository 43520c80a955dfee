/*
 * Adds UserManagementViewModel to two Dagger map multibindings keyed by its class. BindsModule
 * maps the key to the view model binding, and KeyModule maps the same key to true.
 */
package com.evtaren.our.ui.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UserManagementViewModel_HiltModules {
  private UserManagementViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UserManagementViewModel.class)
    public abstract ViewModel binds(UserManagementViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UserManagementViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
