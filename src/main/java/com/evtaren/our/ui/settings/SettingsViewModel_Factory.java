/*
 * Creates SettingsViewModel from eight dependencies that mix repositories, services, a preference
 * manager and a product DAO. The constructor only stores one provider per dependency. get()
 * resolves all eight and forwards them to newInstance, which calls the view model constructor with
 * the same argument order. create() is the static way to build the factory, and newInstance serves
 * callers that already hold the resolved instances.
 */
package com.evtaren.our.ui.settings;

import com.evtaren.our.data.local.dao.ProductDao;
import com.evtaren.our.data.local.pref.PreferenceManager;
import com.evtaren.our.data.repository.CategoryRepository;
import com.evtaren.our.data.repository.SettingsRepository;
import com.evtaren.our.data.repository.SyncRepository;
import com.evtaren.our.data.repository.UserRepository;
import com.evtaren.our.service.PosNetworkManager;
import com.evtaren.our.service.PrintService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<CategoryRepository> categoryRepositoryProvider;

  private final Provider<PosNetworkManager> posNetworkManagerProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<ProductDao> productDaoProvider;

  /**
   * Providers are stored as passed and nothing is resolved here; a null provider fails only later,
   * when get() dereferences it.
   */
  public SettingsViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PrintService> printServiceProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<PosNetworkManager> posNetworkManagerProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<ProductDao> productDaoProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.printServiceProvider = printServiceProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.categoryRepositoryProvider = categoryRepositoryProvider;
    this.posNetworkManagerProvider = posNetworkManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.productDaoProvider = productDaoProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Arguments are evaluated left to right, so settingsRepositoryProvider is resolved first and
    // productDaoProvider last; if one provider throws, the later ones are never asked and no view
    // model is built.
    return newInstance(settingsRepositoryProvider.get(), printServiceProvider.get(), syncRepositoryProvider.get(), preferenceManagerProvider.get(), categoryRepositoryProvider.get(), posNetworkManagerProvider.get(), userRepositoryProvider.get(), productDaoProvider.get());
  }

  /**
   * Takes the same parameter order as the constructor; all eight types differ, so a swapped
   * argument fails to compile rather than miswiring silently.
   */
  public static SettingsViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PrintService> printServiceProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<CategoryRepository> categoryRepositoryProvider,
      Provider<PosNetworkManager> posNetworkManagerProvider,
      Provider<UserRepository> userRepositoryProvider, Provider<ProductDao> productDaoProvider) {
    return new SettingsViewModel_Factory(settingsRepositoryProvider, printServiceProvider, syncRepositoryProvider, preferenceManagerProvider, categoryRepositoryProvider, posNetworkManagerProvider, userRepositoryProvider, productDaoProvider);
  }

  /**
   * Each call builds a new SettingsViewModel; whether the arguments are shared with other objects
   * depends on how the caller got them.
   */
  public static SettingsViewModel newInstance(SettingsRepository settingsRepository,
      PrintService printService, SyncRepository syncRepository,
      PreferenceManager preferenceManager, CategoryRepository categoryRepository,
      PosNetworkManager posNetworkManager, UserRepository userRepository,
      ProductDao productDao) {
    return new SettingsViewModel(settingsRepository, printService, syncRepository, preferenceManager, categoryRepository, posNetworkManager, userRepository, productDao);
  }
}
