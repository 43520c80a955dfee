/*
 * Creates UserManagementViewModel from six dependencies, pairing user data and the session manager
 * with settings, network, sync and product access. The constructor holds one provider per
 * dependency. get() resolves all six and hands them to newInstance, which calls the view model
 * constructor in the same order. create() builds the factory statically, and newInstance accepts
 * instances that are already resolved.
 */
package com.evtaren.our.ui.settings;

import com.evtaren.our.data.local.dao.ProductDao;
import com.evtaren.our.data.repository.SettingsRepository;
import com.evtaren.our.data.repository.SyncRepository;
import com.evtaren.our.data.repository.UserRepository;
import com.evtaren.our.data.repository.UserSessionManager;
import com.evtaren.our.service.PosNetworkManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserManagementViewModel_Factory implements Factory<UserManagementViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserSessionManager> sessionManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<PosNetworkManager> posNetworkManagerProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<ProductDao> productDaoProvider;

  /**
   * Only stores the providers; nothing is resolved until get(), so a null provider surfaces later
   * as a NullPointerException.
   */
  public UserManagementViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<UserSessionManager> sessionManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PosNetworkManager> posNetworkManagerProvider,
      Provider<SyncRepository> syncRepositoryProvider, Provider<ProductDao> productDaoProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.posNetworkManagerProvider = posNetworkManagerProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.productDaoProvider = productDaoProvider;
  }

  @Override
  public UserManagementViewModel get() {
    // Providers resolve left to right, userRepositoryProvider first and productDaoProvider last;
    // if one throws, the remaining providers are never asked and no view model is returned.
    return newInstance(userRepositoryProvider.get(), sessionManagerProvider.get(), settingsRepositoryProvider.get(), posNetworkManagerProvider.get(), syncRepositoryProvider.get(), productDaoProvider.get());
  }

  public static UserManagementViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSessionManager> sessionManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PosNetworkManager> posNetworkManagerProvider,
      Provider<SyncRepository> syncRepositoryProvider, Provider<ProductDao> productDaoProvider) {
    return new UserManagementViewModel_Factory(userRepositoryProvider, sessionManagerProvider, settingsRepositoryProvider, posNetworkManagerProvider, syncRepositoryProvider, productDaoProvider);
  }

  /**
   * Argument order must match the UserManagementViewModel constructor; the six types all differ,
   * so a mismatch is caught at compile time.
   */
  public static UserManagementViewModel newInstance(UserRepository userRepository,
      UserSessionManager sessionManager, SettingsRepository settingsRepository,
      PosNetworkManager posNetworkManager, SyncRepository syncRepository,
      ProductDao productDao) {
    return new UserManagementViewModel(userRepository, sessionManager, settingsRepository, posNetworkManager, syncRepository, productDao);
  }
}
