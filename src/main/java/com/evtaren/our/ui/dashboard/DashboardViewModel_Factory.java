/*
 * Builds DashboardViewModel objects for Dagger from nine providers. These cover transactions,
 * products, raw materials, preferences, settings, shifts, the user session, customers and network
 * status. The constructor only stores the providers. Each get() reads all nine and passes them to
 * newInstance, which calls the DashboardViewModel constructor in the same order, so every get()
 * returns a new view model. create() is a static shortcut for the constructor.
 */
package com.evtaren.our.ui.dashboard;

import com.evtaren.our.data.local.pref.PreferenceManager;
import com.evtaren.our.data.repository.CustomerRepository;
import com.evtaren.our.data.repository.ProductRepository;
import com.evtaren.our.data.repository.RawMaterialRepository;
import com.evtaren.our.data.repository.SettingsRepository;
import com.evtaren.our.data.repository.ShiftRepository;
import com.evtaren.our.data.repository.TransactionRepository;
import com.evtaren.our.data.repository.UserSessionManager;
import com.evtaren.our.utils.NetworkStatusHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  /**
   * This field is named repositoryProvider but supplies the TransactionRepository, which is the
   * first argument to DashboardViewModel. It is not a general repository.
   */
  private final Provider<TransactionRepository> repositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<RawMaterialRepository> rawMaterialRepositoryProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<ShiftRepository> shiftRepositoryProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<NetworkStatusHelper> networkStatusHelperProvider;

  /**
   * The constructor only stores the nine providers and reads none of them. No dependency is
   * resolved until get() is called.
   */
  public DashboardViewModel_Factory(Provider<TransactionRepository> repositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<RawMaterialRepository> rawMaterialRepositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ShiftRepository> shiftRepositoryProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<NetworkStatusHelper> networkStatusHelperProvider) {
    this.repositoryProvider = repositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.rawMaterialRepositoryProvider = rawMaterialRepositoryProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.shiftRepositoryProvider = shiftRepositoryProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.networkStatusHelperProvider = networkStatusHelperProvider;
  }

  @Override
  public DashboardViewModel get() {
    // All nine providers are read on every call, in the order the constructor declares them,
    // starting with the transaction repository and ending with the network status helper. If any
    // provider throws, construction stops before the view model exists, and providers already read
    // are not rolled back.
    return newInstance(repositoryProvider.get(), productRepositoryProvider.get(), rawMaterialRepositoryProvider.get(), preferenceManagerProvider.get(), settingsRepositoryProvider.get(), shiftRepositoryProvider.get(), userSessionManagerProvider.get(), customerRepositoryProvider.get(), networkStatusHelperProvider.get());
  }

  /**
   * This creates a new factory each time it is called and holds no cache. Its parameter order must
   * match the constructor exactly.
   */
  public static DashboardViewModel_Factory create(
      Provider<TransactionRepository> repositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<RawMaterialRepository> rawMaterialRepositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<ShiftRepository> shiftRepositoryProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<NetworkStatusHelper> networkStatusHelperProvider) {
    return new DashboardViewModel_Factory(repositoryProvider, productRepositoryProvider, rawMaterialRepositoryProvider, preferenceManagerProvider, settingsRepositoryProvider, shiftRepositoryProvider, userSessionManagerProvider, customerRepositoryProvider, networkStatusHelperProvider);
  }

  /**
   * Each of the nine parameters has a distinct type, so passing arguments in the wrong order fails
   * to compile. Adding a dependency means changing this method, create(), the constructor, a new
   * field and get() together.
   */
  public static DashboardViewModel newInstance(TransactionRepository repository,
      ProductRepository productRepository, RawMaterialRepository rawMaterialRepository,
      PreferenceManager preferenceManager, SettingsRepository settingsRepository,
      ShiftRepository shiftRepository, UserSessionManager userSessionManager,
      CustomerRepository customerRepository, NetworkStatusHelper networkStatusHelper) {
    return new DashboardViewModel(repository, productRepository, rawMaterialRepository, preferenceManager, settingsRepository, shiftRepository, userSessionManager, customerRepository, networkStatusHelper);
  }
}
