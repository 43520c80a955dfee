/*
 * Registers ReportViewModel in Hilt's ViewModel maps through two Dagger modules that share a lazy
 * class key. BindsModule maps the key to the instance, and KeyModule maps it to true.
 */
package com.evtaren.our.ui.report;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Modules that register {@link ReportViewModel} in Hilt's ViewModel maps.
 */
public final class ReportViewModel_HiltModules {
  /**
   * The outer class only groups the modules, so it is never instantiated.
   */
  private ReportViewModel_HiltModules() {
  }

  /**
   * Binds the ViewModel instance into the map keyed by its class.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ReportViewModel.class)
    public abstract ViewModel binds(ReportViewModel vm);
  }

  /**
   * Marks the ViewModel class as available for injection.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ReportViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
