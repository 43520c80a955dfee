/*
 * Creates SetupViewModel from six dependencies, joining settings, user, category and sync
 * repositories with the session manager and preference manager. The constructor keeps one provider
 * for each. get() resolves them all and passes them to newInstance, which calls the view model
 * constructor in the same order. create() builds the factory statically, and newInstance is for
 * callers that already have the instances.
 */
package com.evtaren.our.ui.setup;

import com.evtaren.our.data.local.pref.PreferenceManager;
import com.evtaren.our.data.repository.CategoryRepository;
import com.evtaren.our.data.repository.SettingsRepository;
import com.evtaren.our.data.repository.SyncRepository;
import com.evtaren.our.data.repository.UserRepository;
import com.evtaren.our.data.repository.UserSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetupViewModel_Factory implements Factory<SetupViewModel> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserSessionManager> sessionManagerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  /**
   * Only stores providers; none is asked for a value here, so a null one fails only later, when
   * get() uses it.
   */
  public SetupViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSessionManager> sessionManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
  }

  @Override
  public SetupViewModel get() {
    // Arguments are evaluated left to right, settingsRepositoryProvider first and
    // syncRepositoryProvider last; if one provider throws, the later ones never run and no
    // SetupViewModel is created.
    return newInstance(settingsRepositoryProvider.get(), userRepositoryProvider.get(), sessionManagerProvider.get(), preferenceManagerProvider.get(), categoryRepositoryProvider.get(), syncRepositoryProvider.get());
  }

  public static SetupViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSessionManager> sessionManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider) {
    return new SetupViewModel_Factory(settingsRepositoryProvider, userRepositoryProvider, sessionManagerProvider, preferenceManagerProvider, categoryRepositoryProvider, syncRepositoryProvider);
  }

  /**
   * Keeps the constructor's argument order; the six types all differ, so a swapped argument fails
   * to compile.
   */
  public static SetupViewModel newInstance(SettingsRepository settingsRepository,
      UserRepository userRepository, UserSessionManager sessionManager,
      PreferenceManager preferenceManager, CategoryRepository categoryRepository,
      SyncRepository syncRepository) {
    return new SetupViewModel(settingsRepository, userRepository, sessionManager, preferenceManager, categoryRepository, syncRepository);
  }
}
