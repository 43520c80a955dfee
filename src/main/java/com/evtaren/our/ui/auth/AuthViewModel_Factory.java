/*
 * Builds AuthViewModel objects for Dagger by reading one value from each of three Providers on
 * every get() and handing them to newInstance in constructor order. create() wraps the providers
 * in a new factory, and newInstance serves callers that already hold the dependencies. The factory
 * keeps no state beyond its providers, so every get() returns a new view model. Whether the
 * repositories and session manager are shared depends on how their own providers are scoped.
 */
package com.evtaren.our.ui.auth;

import com.evtaren.our.data.repository.SettingsRepository;
import com.evtaren.our.data.repository.UserRepository;
import com.evtaren.our.data.repository.UserSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserSessionManager> sessionManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public AuthViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<UserSessionManager> sessionManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public AuthViewModel get() {
    // The providers are read in argument order: user repository, then session manager, then
    // settings repository. If any provider throws, construction stops and no view model is
    // returned.
    return newInstance(userRepositoryProvider.get(), sessionManagerProvider.get(), settingsRepositoryProvider.get());
  }

  public static AuthViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSessionManager> sessionManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new AuthViewModel_Factory(userRepositoryProvider, sessionManagerProvider, settingsRepositoryProvider);
  }

  public static AuthViewModel newInstance(UserRepository userRepository,
      UserSessionManager sessionManager, SettingsRepository settingsRepository) {
    return new AuthViewModel(userRepository, sessionManager, settingsRepository);
  }
}
