/*
 * Fills MainActivity's one injected field, the PreferenceManager, through a static setter that
 * assigns the field directly, so the field must be non-private and reachable from this package.
 */
package com.evtaren.our;

import com.evtaren.our.data.local.pref.PreferenceManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<PreferenceManager> preferenceManagerProvider;

  public MainActivity_MembersInjector(Provider<PreferenceManager> preferenceManagerProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new MainActivity_MembersInjector(preferenceManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectPreferenceManager(instance, preferenceManagerProvider.get());
  }

  public static void injectPreferenceManager(MainActivity instance,
      PreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }
}
