/*
 * Builds a TransactionViewModel from twelve dependencies, each reached through its own Provider:
 * repositories for products, transactions, customers, promos, settings, sync and users, plus
 * printing, PDF, POS network, notification and user-session services. create and the constructor
 * only store the providers and resolve nothing. Resolution happens in get, which asks every
 * provider once per call and passes the results to newInstance, which calls the view model
 * constructor. Every get therefore yields a separate view model.
 */
package com.evtaren.our.ui.transaction;

import com.evtaren.our.data.repository.CustomerRepository;
import com.evtaren.our.data.repository.ProductRepository;
import com.evtaren.our.data.repository.PromoRepository;
import com.evtaren.our.data.repository.SettingsRepository;
import com.evtaren.our.data.repository.SyncRepository;
import com.evtaren.our.data.repository.TransactionRepository;
import com.evtaren.our.data.repository.UserRepository;
import com.evtaren.our.data.repository.UserSessionManager;
import com.evtaren.our.service.PdfService;
import com.evtaren.our.service.PosNetworkManager;
import com.evtaren.our.service.PrintService;
import com.evtaren.our.util.EvtarenNotificationHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionViewModel_Factory implements Factory<TransactionViewModel> {
  /**
   * Providers are held instead of values, so nothing is constructed until get runs. All twelve
   * fields are final and are set only by the constructor.
   */
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<PromoRepository> promoRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<PdfService> pdfServiceProvider;

  private final Provider<PosNetworkManager> posNetworkManagerProvider;

  private final Provider<EvtarenNotificationHelper> notificationHelperProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Providers are stored exactly as given, with no checks. A null provider surfaces only as a
   * NullPointerException when get calls it.
   */
  public TransactionViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<PromoRepository> promoRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PrintService> printServiceProvider, Provider<PdfService> pdfServiceProvider,
      Provider<PosNetworkManager> posNetworkManagerProvider,
      Provider<EvtarenNotificationHelper> notificationHelperProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.promoRepositoryProvider = promoRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.printServiceProvider = printServiceProvider;
    this.pdfServiceProvider = pdfServiceProvider;
    this.posNetworkManagerProvider = posNetworkManagerProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public TransactionViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried in declaration order,
    // starting with the product repository and ending with the user repository. If one throws, the
    // later providers are not called and no view model is created. Each call asks every provider
    // again, so whether two view models share a repository depends on each provider's own scoping.
    return newInstance(productRepositoryProvider.get(), transactionRepositoryProvider.get(), customerRepositoryProvider.get(), promoRepositoryProvider.get(), settingsRepositoryProvider.get(), printServiceProvider.get(), pdfServiceProvider.get(), posNetworkManagerProvider.get(), notificationHelperProvider.get(), userSessionManagerProvider.get(), syncRepositoryProvider.get(), userRepositoryProvider.get());
  }

  /**
   * Gives the same result as calling the constructor, with the providers passed through in the
   * same order.
   */
  public static TransactionViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<PromoRepository> promoRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PrintService> printServiceProvider, Provider<PdfService> pdfServiceProvider,
      Provider<PosNetworkManager> posNetworkManagerProvider,
      Provider<EvtarenNotificationHelper> notificationHelperProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new TransactionViewModel_Factory(productRepositoryProvider, transactionRepositoryProvider, customerRepositoryProvider, promoRepositoryProvider, settingsRepositoryProvider, printServiceProvider, pdfServiceProvider, posNetworkManagerProvider, notificationHelperProvider, userSessionManagerProvider, syncRepositoryProvider, userRepositoryProvider);
  }

  /**
   * Takes dependencies that are already resolved, so it can build a view model without any
   * Provider. The parameter order mirrors the TransactionViewModel constructor, and because all
   * twelve types differ, a misordered argument fails to compile instead of being swapped silently.
   */
  public static TransactionViewModel newInstance(ProductRepository productRepository,
      TransactionRepository transactionRepository, CustomerRepository customerRepository,
      PromoRepository promoRepository, SettingsRepository settingsRepository,
      PrintService printService, PdfService pdfService, PosNetworkManager posNetworkManager,
      EvtarenNotificationHelper notificationHelper, UserSessionManager userSessionManager,
      SyncRepository syncRepository, UserRepository userRepository) {
    return new TransactionViewModel(productRepository, transactionRepository, customerRepository, promoRepository, settingsRepository, printService, pdfService, posNetworkManager, notificationHelper, userSessionManager, syncRepository, userRepository);
  }
}
