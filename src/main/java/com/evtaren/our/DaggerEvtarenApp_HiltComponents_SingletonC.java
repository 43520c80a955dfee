/*
 * Builds and wires the app's Hilt dependency graph as a tree of nested components: one
 * application-wide singleton component, an activity-retained child, activity, fragment and view
 * children below it, and separate view-model and service children. Repositories, services and the
 * Room-style database are created lazily in the singleton component through id-keyed switching
 * providers, and each is cached so every consumer shares one instance. View models are built in a
 * per-view-model component whose providers are not cached, so each request constructs a fresh view
 * model wired to the shared singletons. Every child builder must get its one required argument
 * before build() is called, or build() fails.
 */
package com.evtaren.our;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.evtaren.our.data.local.AppDatabase;
import com.evtaren.our.data.local.dao.CategoryDao;
import com.evtaren.our.data.local.dao.CustomerDao;
import com.evtaren.our.data.local.dao.ExpenseDao;
import com.evtaren.our.data.local.dao.ProductDao;
import com.evtaren.our.data.local.dao.PromoDao;
import com.evtaren.our.data.local.dao.PurchaseDao;
import com.evtaren.our.data.local.dao.RawMaterialDao;
import com.evtaren.our.data.local.dao.RawMaterialMovementDao;
import com.evtaren.our.data.local.dao.RecipeDao;
import com.evtaren.our.data.local.dao.ShiftDao;
import com.evtaren.our.data.local.dao.StockMovementDao;
import com.evtaren.our.data.local.dao.SupplierDao;
import com.evtaren.our.data.local.dao.TransactionDao;
import com.evtaren.our.data.local.dao.UserDao;
import com.evtaren.our.data.local.dao.WholesalePriceDao;
import com.evtaren.our.data.local.pref.PreferenceManager;
import com.evtaren.our.data.repository.BackupRepository;
import com.evtaren.our.data.repository.CategoryRepository;
import com.evtaren.our.data.repository.CustomerRepository;
import com.evtaren.our.data.repository.ExpenseRepository;
import com.evtaren.our.data.repository.ProductRepository;
import com.evtaren.our.data.repository.PromoRepository;
import com.evtaren.our.data.repository.PurchaseRepository;
import com.evtaren.our.data.repository.RawMaterialRepository;
import com.evtaren.our.data.repository.RecipeRepository;
import com.evtaren.our.data.repository.SettingsRepository;
import com.evtaren.our.data.repository.ShiftRepository;
import com.evtaren.our.data.repository.StockMovementRepository;
import com.evtaren.our.data.repository.SupplierRepository;
import com.evtaren.our.data.repository.SyncRepository;
import com.evtaren.our.data.repository.TransactionRepository;
import com.evtaren.our.data.repository.UserRepository;
import com.evtaren.our.data.repository.UserSessionManager;
import com.evtaren.our.di.DatabaseModule_ProvideAppDatabaseFactory;
import com.evtaren.our.di.DatabaseModule_ProvideCategoryDaoFactory;
import com.evtaren.our.di.DatabaseModule_ProvideCustomerDaoFactory;
import com.evtaren.our.di.DatabaseModule_ProvideExpenseDaoFactory;
import com.evtaren.our.di.DatabaseModule_ProvideProductDaoFactory;
import com.evtaren.our.di.DatabaseModule_ProvidePromoDaoFactory;
import com.evtaren.our.di.DatabaseModule_ProvidePurchaseDaoFactory;
import com.evtaren.our.di.DatabaseModule_ProvideRawMaterialDaoFactory;
import com.evtaren.our.di.DatabaseModule_ProvideRawMaterialMovementDaoFactory;
import com.evtaren.our.di.DatabaseModule_ProvideRecipeDaoFactory;
import com.evtaren.our.di.DatabaseModule_ProvideShiftDaoFactory;
import com.evtaren.our.di.DatabaseModule_ProvideStockMovementDaoFactory;
import com.evtaren.our.di.DatabaseModule_ProvideSupplierDaoFactory;
import com.evtaren.our.di.DatabaseModule_ProvideTransactionDaoFactory;
import com.evtaren.our.di.DatabaseModule_ProvideUserDaoFactory;
import com.evtaren.our.di.DatabaseModule_ProvideWholesalePriceDaoFactory;
import com.evtaren.our.service.PdfService;
import com.evtaren.our.service.PosNetworkManager;
import com.evtaren.our.service.PrintService;
import com.evtaren.our.ui.auth.AuthViewModel;
import com.evtaren.our.ui.auth.AuthViewModel_HiltModules;
import com.evtaren.our.ui.customer.CustomerDetailViewModel;
import com.evtaren.our.ui.customer.CustomerDetailViewModel_HiltModules;
import com.evtaren.our.ui.customer.CustomerViewModel;
import com.evtaren.our.ui.customer.CustomerViewModel_HiltModules;
import com.evtaren.our.ui.customer.SupplierViewModel;
import com.evtaren.our.ui.customer.SupplierViewModel_HiltModules;
import com.evtaren.our.ui.dashboard.DashboardViewModel;
import com.evtaren.our.ui.dashboard.DashboardViewModel_HiltModules;
import com.evtaren.our.ui.finance.ExpenseViewModel;
import com.evtaren.our.ui.finance.ExpenseViewModel_HiltModules;
import com.evtaren.our.ui.history.HistoryViewModel;
import com.evtaren.our.ui.history.HistoryViewModel_HiltModules;
import com.evtaren.our.ui.product.PriceRecordViewModel;
import com.evtaren.our.ui.product.PriceRecordViewModel_HiltModules;
import com.evtaren.our.ui.product.ProductViewModel;
import com.evtaren.our.ui.product.ProductViewModel_HiltModules;
import com.evtaren.our.ui.promo.PromoViewModel;
import com.evtaren.our.ui.promo.PromoViewModel_HiltModules;
import com.evtaren.our.ui.purchase.PurchaseViewModel;
import com.evtaren.our.ui.purchase.PurchaseViewModel_HiltModules;
import com.evtaren.our.ui.report.RawMaterialUsageViewModel;
import com.evtaren.our.ui.report.RawMaterialUsageViewModel_HiltModules;
import com.evtaren.our.ui.report.ReportViewModel;
import com.evtaren.our.ui.report.ReportViewModel_HiltModules;
import com.evtaren.our.ui.settings.BackupViewModel;
import com.evtaren.our.ui.settings.BackupViewModel_HiltModules;
import com.evtaren.our.ui.settings.SettingsViewModel;
import com.evtaren.our.ui.settings.SettingsViewModel_HiltModules;
import com.evtaren.our.ui.settings.UserManagementViewModel;
import com.evtaren.our.ui.settings.UserManagementViewModel_HiltModules;
import com.evtaren.our.ui.setup.SetupViewModel;
import com.evtaren.our.ui.setup.SetupViewModel_HiltModules;
import com.evtaren.our.ui.shift.ShiftViewModel;
import com.evtaren.our.ui.shift.ShiftViewModel_HiltModules;
import com.evtaren.our.ui.stok.AddStockViewModel;
import com.evtaren.our.ui.stok.AddStockViewModel_HiltModules;
import com.evtaren.our.ui.stok.RawMaterialViewModel;
import com.evtaren.our.ui.stok.RawMaterialViewModel_HiltModules;
import com.evtaren.our.ui.stok.StockAdjustmentViewModel;
import com.evtaren.our.ui.stok.StockAdjustmentViewModel_HiltModules;
import com.evtaren.our.ui.stok.StockHistoryViewModel;
import com.evtaren.our.ui.stok.StockHistoryViewModel_HiltModules;
import com.evtaren.our.ui.transaction.PreOrderViewModel;
import com.evtaren.our.ui.transaction.PreOrderViewModel_HiltModules;
import com.evtaren.our.ui.transaction.TransactionViewModel;
import com.evtaren.our.ui.transaction.TransactionViewModel_HiltModules;
import com.evtaren.our.util.EvtarenNotificationHelper;
import com.evtaren.our.utils.NetworkStatusHelper;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.KeepFieldType;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

/**
 * Entry point to the graph; the only public surface is builder(), and all component
 * implementations are private nested classes reached through the builders they hand out.
 */
public final class DaggerEvtarenApp_HiltComponents_SingletonC {
  /**
   * Never instantiated; the class only groups the static builder and the nested component
   * implementations.
   */
  private DaggerEvtarenApp_HiltComponents_SingletonC() {
  }

  /**
   * Starts construction of the application-wide component; the returned builder must be given an
   * ApplicationContextModule before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single module the singleton component needs; no other configuration is accepted,
   * so every other dependency must be creatable from the application context alone.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called; build() rejects the null case
     * rather than letting a later context lookup fail.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null right away, so a bad argument fails here at the call site and not later inside
     * a provider's get().
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Fails if applicationContextModule(...) was never called; a new SingletonCImpl is created on
     * every call, so calling build() twice yields two separate graphs with separate databases and
     * repositories.
     */
    public EvtarenApp_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Application-wide component: owns one cached provider per shared type and the DAO accessors
   * that read from the shared database, and is the parent that every child component keeps a
   * reference to.
   */
  private static final class SingletonCImpl extends EvtarenApp_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    /**
     * Alias for this, handed to every SwitchingProvider so that get() can reach the fields below
     * after construction has finished.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Single cached AppDatabase; every DAO accessor below goes through it, so the first DAO
     * request of any kind opens the database and all later ones reuse it.
     */
    private Provider<AppDatabase> provideAppDatabaseProvider;

    /**
     * Each Provider field below wraps a SwitchingProvider in DoubleCheck, so the first get()
     * builds the object and every later get() from any caller returns that same instance; they are
     * assigned only in initialize().
     */
    private Provider<SyncRepository> syncRepositoryProvider;

    private Provider<EvtarenNotificationHelper> evtarenNotificationHelperProvider;

    /**
     * Shared by EvtarenApp, CustomerDetailViewModel, DashboardViewModel, HistoryViewModel,
     * PreOrderViewModel, ReportViewModel and TransactionViewModel, all of which get this same
     * instance.
     */
    private Provider<TransactionRepository> transactionRepositoryProvider;

    /**
     * The most widely injected singleton here: used by backup, POS networking, the app object and
     * most view models, so changing how it is built affects nearly every screen.
     */
    private Provider<SettingsRepository> settingsRepositoryProvider;

    private Provider<UserSessionManager> userSessionManagerProvider;

    private Provider<BackupRepository> backupRepositoryProvider;

    /**
     * Read by MainActivity injection and by the dashboard, history, settings and setup view
     * models; it is built only from the application context.
     */
    private Provider<PreferenceManager> preferenceManagerProvider;

    private Provider<ProductRepository> productRepositoryProvider;

    private Provider<UserRepository> userRepositoryProvider;

    private Provider<CustomerRepository> customerRepositoryProvider;

    private Provider<RawMaterialRepository> rawMaterialRepositoryProvider;

    private Provider<ShiftRepository> shiftRepositoryProvider;

    private Provider<NetworkStatusHelper> networkStatusHelperProvider;

    private Provider<ExpenseRepository> expenseRepositoryProvider;

    private Provider<PrintService> printServiceProvider;

    private Provider<PurchaseRepository> purchaseRepositoryProvider;

    private Provider<RecipeRepository> recipeRepositoryProvider;

    private Provider<PromoRepository> promoRepositoryProvider;

    private Provider<SupplierRepository> supplierRepositoryProvider;

    private Provider<PdfService> pdfServiceProvider;

    private Provider<CategoryRepository> categoryRepositoryProvider;

    /**
     * Last singleton in the graph; it depends on the database, two DAOs, SettingsRepository and
     * EvtarenNotificationHelper, which are created first if nobody has asked for them yet.
     */
    private Provider<PosNetworkManager> posNetworkManagerProvider;

    /**
     * The module must be stored before initialize() only in the sense that providers read it
     * later; no provider runs during construction, so all objects are still uncreated when the
     * constructor returns.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      // Kept for the lifetime of the component because several switching cases derive the
      // application context from it each time they run.
      this.applicationContextModule = applicationContextModuleParam;
      // Only wires provider objects; nothing is created here, so building the component stays
      // cheap and the database is not opened until first use.
      initialize(applicationContextModuleParam);

    }

    /**
     * Not cached: every call asks the database for its DAO again, but the database itself comes
     * from the cached provider, so all DAOs are tied to the same AppDatabase.
     */
    private TransactionDao transactionDao() {
      return DatabaseModule_ProvideTransactionDaoFactory.provideTransactionDao(provideAppDatabaseProvider.get());
    }

    /**
     * Requested by the transaction, sync, product, purchase and POS-network singletons and passed
     * directly to SettingsViewModel and UserManagementViewModel, so this accessor runs on each of
     * those constructions.
     */
    private ProductDao productDao() {
      return DatabaseModule_ProvideProductDaoFactory.provideProductDao(provideAppDatabaseProvider.get());
    }

    /**
     * Used only by stockMovementRepository() in the view-model component, which wraps it in a new
     * StockMovementRepository each time.
     */
    private StockMovementDao stockMovementDao() {
      return DatabaseModule_ProvideStockMovementDaoFactory.provideStockMovementDao(provideAppDatabaseProvider.get());
    }

    /**
     * Shared between TransactionRepository and RecipeRepository construction.
     */
    private RecipeDao recipeDao() {
      return DatabaseModule_ProvideRecipeDaoFactory.provideRecipeDao(provideAppDatabaseProvider.get());
    }

    /**
     * Also handed straight to RawMaterialUsageViewModel, which therefore bypasses
     * RawMaterialRepository and reads the DAO directly.
     */
    private RawMaterialDao rawMaterialDao() {
      return DatabaseModule_ProvideRawMaterialDaoFactory.provideRawMaterialDao(provideAppDatabaseProvider.get());
    }

    /**
     * Feeds TransactionRepository, RawMaterialRepository and RawMaterialUsageViewModel.
     */
    private RawMaterialMovementDao rawMaterialMovementDao() {
      return DatabaseModule_ProvideRawMaterialMovementDaoFactory.provideRawMaterialMovementDao(provideAppDatabaseProvider.get());
    }

    /**
     * Only ProductRepository consumes this DAO.
     */
    private WholesalePriceDao wholesalePriceDao() {
      return DatabaseModule_ProvideWholesalePriceDaoFactory.provideWholesalePriceDao(provideAppDatabaseProvider.get());
    }

    /**
     * Only UserRepository consumes this DAO.
     */
    private UserDao userDao() {
      return DatabaseModule_ProvideUserDaoFactory.provideUserDao(provideAppDatabaseProvider.get());
    }

    /**
     * Only CustomerRepository consumes this DAO.
     */
    private CustomerDao customerDao() {
      return DatabaseModule_ProvideCustomerDaoFactory.provideCustomerDao(provideAppDatabaseProvider.get());
    }

    /**
     * Requested by four builders: RawMaterialRepository, ShiftRepository, ExpenseRepository and
     * PurchaseRepository.
     */
    private ExpenseDao expenseDao() {
      return DatabaseModule_ProvideExpenseDaoFactory.provideExpenseDao(provideAppDatabaseProvider.get());
    }

    /**
     * Only ShiftRepository consumes this DAO.
     */
    private ShiftDao shiftDao() {
      return DatabaseModule_ProvideShiftDaoFactory.provideShiftDao(provideAppDatabaseProvider.get());
    }

    /**
     * Only PurchaseRepository consumes this DAO.
     */
    private PurchaseDao purchaseDao() {
      return DatabaseModule_ProvidePurchaseDaoFactory.providePurchaseDao(provideAppDatabaseProvider.get());
    }

    /**
     * Only PromoRepository consumes this DAO.
     */
    private PromoDao promoDao() {
      return DatabaseModule_ProvidePromoDaoFactory.providePromoDao(provideAppDatabaseProvider.get());
    }

    /**
     * Only SupplierRepository consumes this DAO.
     */
    private SupplierDao supplierDao() {
      return DatabaseModule_ProvideSupplierDaoFactory.provideSupplierDao(provideAppDatabaseProvider.get());
    }

    /**
     * Only CategoryRepository consumes this DAO.
     */
    private CategoryDao categoryDao() {
      return DatabaseModule_ProvideCategoryDaoFactory.provideCategoryDao(provideAppDatabaseProvider.get());
    }

    /**
     * Assigns every singleton provider; the numeric id passed to each SwitchingProvider selects
     * the case in SwitchingProvider.get(), so a field and its id must stay paired when either is
     * edited.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Id 1 is the database case; ids do not follow field order, as TransactionRepository below
      // uses id 0 yet is assigned fourth.
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 1));
      this.syncRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SyncRepository>(singletonCImpl, 2));
      this.evtarenNotificationHelperProvider = DoubleCheck.provider(new SwitchingProvider<EvtarenNotificationHelper>(singletonCImpl, 3));
      // Placed after the sync and notification providers it needs, although order here is not
      // essential: DoubleCheck.provider only wraps, and dependencies are fetched when get() runs,
      // after every field is set.
      this.transactionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TransactionRepository>(singletonCImpl, 0));
      this.settingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SettingsRepository>(singletonCImpl, 4));
      this.userSessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<UserSessionManager>(singletonCImpl, 5));
      this.backupRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BackupRepository>(singletonCImpl, 6));
      this.preferenceManagerProvider = DoubleCheck.provider(new SwitchingProvider<PreferenceManager>(singletonCImpl, 7));
      this.productRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ProductRepository>(singletonCImpl, 8));
      this.userRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserRepository>(singletonCImpl, 9));
      this.customerRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CustomerRepository>(singletonCImpl, 10));
      this.rawMaterialRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RawMaterialRepository>(singletonCImpl, 11));
      this.shiftRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ShiftRepository>(singletonCImpl, 12));
      this.networkStatusHelperProvider = DoubleCheck.provider(new SwitchingProvider<NetworkStatusHelper>(singletonCImpl, 13));
      this.expenseRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ExpenseRepository>(singletonCImpl, 14));
      this.printServiceProvider = DoubleCheck.provider(new SwitchingProvider<PrintService>(singletonCImpl, 15));
      this.purchaseRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PurchaseRepository>(singletonCImpl, 16));
      this.recipeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<RecipeRepository>(singletonCImpl, 17));
      this.promoRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PromoRepository>(singletonCImpl, 18));
      this.supplierRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SupplierRepository>(singletonCImpl, 19));
      this.pdfServiceProvider = DoubleCheck.provider(new SwitchingProvider<PdfService>(singletonCImpl, 20));
      this.categoryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CategoryRepository>(singletonCImpl, 21));
      // Id 22 is the highest singleton case; a new singleton needs the next free id, a field, a
      // line here and a matching case, or get() throws AssertionError.
      this.posNetworkManagerProvider = DoubleCheck.provider(new SwitchingProvider<PosNetworkManager>(singletonCImpl, 22));
    }

    /**
     * Called with the application object to fill its injected fields; the work is delegated so the
     * instance can be returned for chaining inside this class.
     */
    @Override
    public void injectEvtarenApp(EvtarenApp evtarenApp) {
      injectEvtarenApp2(evtarenApp);
    }

    /**
     * Empty set means no module contributed a value for this flag, so the runtime falls back to
     * its default behaviour for fragment contexts.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Each call returns a new builder; the caller must supply a SavedStateHandleHolder before
     * build().
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Each call returns a new builder bound to this singleton component; service components see
     * only singleton-level bindings.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Sets five fields on EvtarenApp in a fixed order; the first get() call triggers creation of the
     * database, SyncRepository and EvtarenNotificationHelper as dependencies of
     * TransactionRepository.
     */
    private EvtarenApp injectEvtarenApp2(EvtarenApp instance) {
      // First line to touch the graph at app start, so any failure opening the database or
      // building TransactionRepository surfaces during application injection.
      EvtarenApp_MembersInjector.injectTransactionRepository(instance, transactionRepositoryProvider.get());
      EvtarenApp_MembersInjector.injectSettingsRepository(instance, settingsRepositoryProvider.get());
      EvtarenApp_MembersInjector.injectSyncRepository(instance, syncRepositoryProvider.get());
      EvtarenApp_MembersInjector.injectUserSessionManager(instance, userSessionManagerProvider.get());
      // BackupRepository reuses the database and SettingsRepository already created by the earlier
      // lines, since both come from cached providers.
      EvtarenApp_MembersInjector.injectBackupRepository(instance, backupRepositoryProvider.get());
      return instance;
    }

    /**
     * One class stands in for every singleton binding: the id picks which object to construct, and
     * the outer DoubleCheck makes sure each case runs at most once per component.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * Back-reference used to reach the component's providers, DAO accessors and module when
       * get() runs.
       */
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction; it must match one of the cases in get(), otherwise get() throws.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case builds a fresh object; caching is done by the DoubleCheck wrapper, not here,
        // so calling this get() directly would bypass the singleton guarantee.
        switch (id) {
          // Pulls the database, seven DAOs and two other singletons; a first call from EvtarenApp
          // runs case 1, then the DAO accessors against that database, then case 2 (which itself
          // calls productDao()), then case 3.
          case 0: // com.evtaren.our.data.repository.TransactionRepository 
          return (T) new TransactionRepository(singletonCImpl.provideAppDatabaseProvider.get(), singletonCImpl.transactionDao(), singletonCImpl.productDao(), singletonCImpl.stockMovementDao(), singletonCImpl.recipeDao(), singletonCImpl.rawMaterialDao(), singletonCImpl.rawMaterialMovementDao(), singletonCImpl.syncRepositoryProvider.get(), singletonCImpl.evtarenNotificationHelperProvider.get());

          // The only place the database is opened; every DAO accessor depends on this case having
          // succeeded.
          case 1: // com.evtaren.our.data.local.AppDatabase 
          // The context comes from the stored module on every call; since this case runs once per
          // component, one database is opened per graph.
          return (T) DatabaseModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.evtaren.our.data.repository.SyncRepository 
          // Takes productDao() directly, so building SyncRepository also forces the database open.
          return (T) new SyncRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.productDao());

          case 3: // com.evtaren.our.util.EvtarenNotificationHelper 
          return (T) new EvtarenNotificationHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Built from the application context alone, with no database access, so fetching
          // settings never opens the database.
          case 4: // com.evtaren.our.data.repository.SettingsRepository 
          return (T) new SettingsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // com.evtaren.our.data.repository.UserSessionManager 
          return (T) new UserSessionManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Depends on the database and SettingsRepository; if either fails to build, the backup
          // repository cannot be created either.
          case 6: // com.evtaren.our.data.repository.BackupRepository 
          return (T) new BackupRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAppDatabaseProvider.get(), singletonCImpl.settingsRepositoryProvider.get());

          // Built only from the application context; it and SettingsRepository are separate
          // singletons with no link between them in this wiring.
          case 7: // com.evtaren.our.data.local.pref.PreferenceManager 
          return (T) new PreferenceManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Combines the product and wholesale-price DAOs; it is the repository most view models
          // below request.
          case 8: // com.evtaren.our.data.repository.ProductRepository 
          return (T) new ProductRepository(singletonCImpl.productDao(), singletonCImpl.wholesalePriceDao());

          case 9: // com.evtaren.our.data.repository.UserRepository 
          return (T) new UserRepository(singletonCImpl.userDao());

          case 10: // com.evtaren.our.data.repository.CustomerRepository 
          return (T) new CustomerRepository(singletonCImpl.customerDao());

          // The expense DAO is passed in, so raw-material operations can reach expense data
          // through this repository.
          case 11: // com.evtaren.our.data.repository.RawMaterialRepository 
          return (T) new RawMaterialRepository(singletonCImpl.rawMaterialDao(), singletonCImpl.rawMaterialMovementDao(), singletonCImpl.expenseDao());

          // Combines shift, transaction and expense DAOs directly rather than going through their
          // repositories.
          case 12: // com.evtaren.our.data.repository.ShiftRepository 
          return (T) new ShiftRepository(singletonCImpl.shiftDao(), singletonCImpl.transactionDao(), singletonCImpl.expenseDao());

          case 13: // com.evtaren.our.utils.NetworkStatusHelper 
          return (T) new NetworkStatusHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Wraps the same expense DAO that raw-material, shift and purchase repositories also
          // receive.
          case 14: // com.evtaren.our.data.repository.ExpenseRepository 
          return (T) new ExpenseRepository(singletonCImpl.expenseDao());

          // Built only from the application context; it is shared by history, settings and
          // transaction view models.
          case 15: // com.evtaren.our.service.PrintService 
          return (T) new PrintService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Takes the database itself besides three DAOs, giving it access to the database object
          // as well as those DAOs.
          case 16: // com.evtaren.our.data.repository.PurchaseRepository 
          return (T) new PurchaseRepository(singletonCImpl.provideAppDatabaseProvider.get(), singletonCImpl.purchaseDao(), singletonCImpl.productDao(), singletonCImpl.expenseDao());

          case 17: // com.evtaren.our.data.repository.RecipeRepository 
          return (T) new RecipeRepository(singletonCImpl.recipeDao());

          case 18: // com.evtaren.our.data.repository.PromoRepository 
          return (T) new PromoRepository(singletonCImpl.promoDao());

          // Shared between PurchaseViewModel, RawMaterialViewModel and SupplierViewModel.
          case 19: // com.evtaren.our.data.repository.SupplierRepository 
          return (T) new SupplierRepository(singletonCImpl.supplierDao());

          // Built only from the application context; shared by report, raw-material usage and
          // transaction view models.
          case 20: // com.evtaren.our.service.PdfService 
          return (T) new PdfService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // com.evtaren.our.data.repository.CategoryRepository 
          return (T) new CategoryRepository(singletonCImpl.categoryDao());

          // Has the widest singleton fan-in after TransactionRepository: context, database, two
          // DAOs, settings and notifications, all fetched from cached providers so no duplicates
          // are created.
          case 22: // com.evtaren.our.service.PosNetworkManager 
          return (T) new PosNetworkManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideAppDatabaseProvider.get(), singletonCImpl.transactionDao(), singletonCImpl.productDao(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.evtarenNotificationHelperProvider.get());

          // Reached only when an id has no case; an id typo in initialize() shows up here on first
          // get(), not at construction.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Creates the child component that lives across configuration changes; it needs a
   * SavedStateHandleHolder before build().
   */
  private static final class ActivityRetainedCBuilder implements EvtarenApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Null until savedStateHandleHolder(...) is called; build() rejects the null case.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is rejected immediately so the failure points at the caller.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public EvtarenApp_HiltComponents.ActivityRetainedC build() {
      // Enforces that the holder was supplied; skipping the setter makes build() throw.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Activity-retained component: holds a cached ActivityRetainedLifecycle and hands out activity
   * builders that share this retained scope.
   */
  private static final class ActivityRetainedCImpl extends EvtarenApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Alias for this, passed to the activity builder and switching provider so children reach this
     * scope.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Cached per retained component, so every activity instance created under this scope sees the
     * same lifecycle object.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * The holder is passed on to initialize() but no provider here reads it.
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Id 0 is this component's only case; the DoubleCheck wrapper gives one lifecycle per
      // retained component.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // New builder per call; each activity built through it shares this retained component as
      // parent.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // First call creates the lifecycle, later calls return the cached one.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-switch scheme as the singleton provider, scoped to this component; ids here are
     * independent of the singleton ids.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle object comes from a static factory method and needs no dependencies.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 is a wiring mistake and fails on first get().
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the Activity for a new activity component; the activity is required before build().
   */
  private static final class ActivityCBuilder implements EvtarenApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until activity(...) is called; build() checks for that.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Null is rejected here rather than at build().
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public EvtarenApp_HiltComponents.ActivityC build() {
      // Throws if activity(...) was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Activity component: injects MainActivity, exposes the view-model key set and factory, and
   * hands out fragment and view builders bound to this activity.
   */
  private static final class ActivityCImpl extends EvtarenApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Alias for this, passed down to fragment and view builders as their parent.
     */
    private final ActivityCImpl activityCImpl = this;

    /**
     * Keeps only the parent components; the activity argument is consumed by the builder check and
     * not stored.
     */
    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Fills MainActivity's injected fields through the private helper below.
     */
    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Maps 24 view-model classes to the flag returned by each KeyModule; keys are class-name
      // strings, so each string must equal the class's runtime name or lookups for that class
      // miss.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(24).put(LazyClassKeyProvider.com_evtaren_our_ui_stok_AddStockViewModel, AddStockViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_auth_AuthViewModel, AuthViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_settings_BackupViewModel, BackupViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_customer_CustomerDetailViewModel, CustomerDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_customer_CustomerViewModel, CustomerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_dashboard_DashboardViewModel, DashboardViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_finance_ExpenseViewModel, ExpenseViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_history_HistoryViewModel, HistoryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_transaction_PreOrderViewModel, PreOrderViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_product_PriceRecordViewModel, PriceRecordViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_product_ProductViewModel, ProductViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_promo_PromoViewModel, PromoViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_purchase_PurchaseViewModel, PurchaseViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_report_RawMaterialUsageViewModel, RawMaterialUsageViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_stok_RawMaterialViewModel, RawMaterialViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_report_ReportViewModel, ReportViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_settings_SettingsViewModel, SettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_setup_SetupViewModel, SetupViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_shift_ShiftViewModel, ShiftViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_stok_StockAdjustmentViewModel, StockAdjustmentViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_stok_StockHistoryViewModel, StockHistoryViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_customer_SupplierViewModel, SupplierViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_transaction_TransactionViewModel, TransactionViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.com_evtaren_our_ui_settings_UserManagementViewModel, UserManagementViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Builds view-model components under the retained parent; a new builder is returned on every
      // call.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each fragment component gets this activity as parent, so fragments inherit its view-model
      // keys and factory.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views attached directly to the activity get their own component under this one.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Only PreferenceManager is injected into MainActivity; it comes from the singleton component,
     * so MainActivity shares the instance used by view models.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectPreferenceManager(instance, singletonCImpl.preferenceManagerProvider.get());
      return instance;
    }

    /**
     * Holds the class-name strings used as map keys by getViewModelKeys(); the typed fields below
     * are never read here.
     */
    private static final class LazyClassKeyProvider {
      /**
       * Each string is compared against a class's full name at lookup time; renaming or moving a
       * view model without updating its string breaks the match.
       */
      static String com_evtaren_our_ui_settings_BackupViewModel = "com.evtaren.our.ui.settings.BackupViewModel";

      static String com_evtaren_our_ui_customer_SupplierViewModel = "com.evtaren.our.ui.customer.SupplierViewModel";

      static String com_evtaren_our_ui_dashboard_DashboardViewModel = "com.evtaren.our.ui.dashboard.DashboardViewModel";

      static String com_evtaren_our_ui_report_ReportViewModel = "com.evtaren.our.ui.report.ReportViewModel";

      static String com_evtaren_our_ui_transaction_TransactionViewModel = "com.evtaren.our.ui.transaction.TransactionViewModel";

      static String com_evtaren_our_ui_report_RawMaterialUsageViewModel = "com.evtaren.our.ui.report.RawMaterialUsageViewModel";

      static String com_evtaren_our_ui_transaction_PreOrderViewModel = "com.evtaren.our.ui.transaction.PreOrderViewModel";

      static String com_evtaren_our_ui_shift_ShiftViewModel = "com.evtaren.our.ui.shift.ShiftViewModel";

      static String com_evtaren_our_ui_customer_CustomerViewModel = "com.evtaren.our.ui.customer.CustomerViewModel";

      static String com_evtaren_our_ui_settings_UserManagementViewModel = "com.evtaren.our.ui.settings.UserManagementViewModel";

      static String com_evtaren_our_ui_setup_SetupViewModel = "com.evtaren.our.ui.setup.SetupViewModel";

      static String com_evtaren_our_ui_finance_ExpenseViewModel = "com.evtaren.our.ui.finance.ExpenseViewModel";

      static String com_evtaren_our_ui_stok_AddStockViewModel = "com.evtaren.our.ui.stok.AddStockViewModel";

      static String com_evtaren_our_ui_product_ProductViewModel = "com.evtaren.our.ui.product.ProductViewModel";

      static String com_evtaren_our_ui_product_PriceRecordViewModel = "com.evtaren.our.ui.product.PriceRecordViewModel";

      static String com_evtaren_our_ui_auth_AuthViewModel = "com.evtaren.our.ui.auth.AuthViewModel";

      static String com_evtaren_our_ui_stok_StockHistoryViewModel = "com.evtaren.our.ui.stok.StockHistoryViewModel";

      static String com_evtaren_our_ui_promo_PromoViewModel = "com.evtaren.our.ui.promo.PromoViewModel";

      static String com_evtaren_our_ui_settings_SettingsViewModel = "com.evtaren.our.ui.settings.SettingsViewModel";

      static String com_evtaren_our_ui_stok_RawMaterialViewModel = "com.evtaren.our.ui.stok.RawMaterialViewModel";

      static String com_evtaren_our_ui_stok_StockAdjustmentViewModel = "com.evtaren.our.ui.stok.StockAdjustmentViewModel";

      static String com_evtaren_our_ui_customer_CustomerDetailViewModel = "com.evtaren.our.ui.customer.CustomerDetailViewModel";

      static String com_evtaren_our_ui_history_HistoryViewModel = "com.evtaren.our.ui.history.HistoryViewModel";

      static String com_evtaren_our_ui_purchase_PurchaseViewModel = "com.evtaren.our.ui.purchase.PurchaseViewModel";

      /**
       * The typed fields carry KeepFieldType so the view-model types named by the strings stay
       * referenced from this class; they are never assigned.
       */
      @KeepFieldType
      CustomerViewModel com_evtaren_our_ui_customer_CustomerViewModel2;

      @KeepFieldType
      ExpenseViewModel com_evtaren_our_ui_finance_ExpenseViewModel2;

      @KeepFieldType
      AddStockViewModel com_evtaren_our_ui_stok_AddStockViewModel2;

      @KeepFieldType
      ProductViewModel com_evtaren_our_ui_product_ProductViewModel2;

      @KeepFieldType
      PriceRecordViewModel com_evtaren_our_ui_product_PriceRecordViewModel2;

      @KeepFieldType
      AuthViewModel com_evtaren_our_ui_auth_AuthViewModel2;

      @KeepFieldType
      StockHistoryViewModel com_evtaren_our_ui_stok_StockHistoryViewModel2;

      @KeepFieldType
      PromoViewModel com_evtaren_our_ui_promo_PromoViewModel2;

      @KeepFieldType
      ReportViewModel com_evtaren_our_ui_report_ReportViewModel2;

      @KeepFieldType
      TransactionViewModel com_evtaren_our_ui_transaction_TransactionViewModel2;

      @KeepFieldType
      RawMaterialUsageViewModel com_evtaren_our_ui_report_RawMaterialUsageViewModel2;

      @KeepFieldType
      BackupViewModel com_evtaren_our_ui_settings_BackupViewModel2;

      @KeepFieldType
      ShiftViewModel com_evtaren_our_ui_shift_ShiftViewModel2;

      @KeepFieldType
      RawMaterialViewModel com_evtaren_our_ui_stok_RawMaterialViewModel2;

      @KeepFieldType
      StockAdjustmentViewModel com_evtaren_our_ui_stok_StockAdjustmentViewModel2;

      @KeepFieldType
      CustomerDetailViewModel com_evtaren_our_ui_customer_CustomerDetailViewModel2;

      @KeepFieldType
      SetupViewModel com_evtaren_our_ui_setup_SetupViewModel2;

      @KeepFieldType
      SupplierViewModel com_evtaren_our_ui_customer_SupplierViewModel2;

      @KeepFieldType
      DashboardViewModel com_evtaren_our_ui_dashboard_DashboardViewModel2;

      @KeepFieldType
      SettingsViewModel com_evtaren_our_ui_settings_SettingsViewModel2;

      @KeepFieldType
      PurchaseViewModel com_evtaren_our_ui_purchase_PurchaseViewModel2;

      @KeepFieldType
      UserManagementViewModel com_evtaren_our_ui_settings_UserManagementViewModel2;

      @KeepFieldType
      HistoryViewModel com_evtaren_our_ui_history_HistoryViewModel2;

      @KeepFieldType
      PreOrderViewModel com_evtaren_our_ui_transaction_PreOrderViewModel2;
    }
  }

  /**
   * Collects the View for a component scoped to one view attached to an activity.
   */
  private static final class ViewCBuilder implements EvtarenApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Null until view(...) is called; build() rejects that case.
     */
    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // Rejects null at the call site.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public EvtarenApp_HiltComponents.ViewC build() {
      // Throws if view(...) was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * View component with no bindings of its own; it only keeps its parents for lookups through the
   * component hierarchy.
   */
  private static final class ViewCImpl extends EvtarenApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    /**
     * The view argument is consumed by the builder check and not stored.
     */
    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Collects the Fragment for a fragment component whose parent is the activity component that
   * created this builder.
   */
  private static final class FragmentCBuilder implements EvtarenApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Null until fragment(...) is called; build() rejects that case.
     */
    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // Rejects null at the call site.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public EvtarenApp_HiltComponents.FragmentC build() {
      // Throws if fragment(...) was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Fragment component: shares the activity's view-model factory and creates view components whose
   * parent is this fragment.
   */
  private static final class FragmentCImpl extends EvtarenApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    /**
     * The fragment argument is consumed by the builder check and not stored.
     */
    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity, so a fragment resolves exactly the same 24 view models as its
      // host activity, through a newly built factory each call.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Views inside a fragment get a component under the fragment rather than directly under the
      // activity.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Collects the View for a component nested under a fragment; all four parents are fixed at
   * construction.
   */
  private static final class ViewWithFragmentCBuilder implements EvtarenApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Null until view(...) is called; build() rejects that case.
     */
    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // Rejects null at the call site.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public EvtarenApp_HiltComponents.ViewWithFragmentC build() {
      // Throws if view(...) was never called.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * View-with-fragment component with no bindings of its own; it only carries its four parents.
   */
  private static final class ViewWithFragmentCImpl extends EvtarenApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * The view argument is consumed by the builder check and not stored.
     */
    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * View-model component: one exists per view model being created, and it holds one uncached
   * provider per view-model class plus a factory method for StockMovementRepository.
   */
  private static final class ViewModelCImpl extends EvtarenApp_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Alias for this, passed to switching providers so cases can call stockMovementRepository().
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Unlike the singleton fields, these providers are not wrapped in DoubleCheck, so each get()
     * constructs a new view model.
     */
    private Provider<AddStockViewModel> addStockViewModelProvider;

    private Provider<AuthViewModel> authViewModelProvider;

    private Provider<BackupViewModel> backupViewModelProvider;

    private Provider<CustomerDetailViewModel> customerDetailViewModelProvider;

    private Provider<CustomerViewModel> customerViewModelProvider;

    private Provider<DashboardViewModel> dashboardViewModelProvider;

    private Provider<ExpenseViewModel> expenseViewModelProvider;

    private Provider<HistoryViewModel> historyViewModelProvider;

    private Provider<PreOrderViewModel> preOrderViewModelProvider;

    private Provider<PriceRecordViewModel> priceRecordViewModelProvider;

    private Provider<ProductViewModel> productViewModelProvider;

    private Provider<PromoViewModel> promoViewModelProvider;

    private Provider<PurchaseViewModel> purchaseViewModelProvider;

    private Provider<RawMaterialUsageViewModel> rawMaterialUsageViewModelProvider;

    private Provider<RawMaterialViewModel> rawMaterialViewModelProvider;

    private Provider<ReportViewModel> reportViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SetupViewModel> setupViewModelProvider;

    private Provider<ShiftViewModel> shiftViewModelProvider;

    private Provider<StockAdjustmentViewModel> stockAdjustmentViewModelProvider;

    private Provider<StockHistoryViewModel> stockHistoryViewModelProvider;

    private Provider<SupplierViewModel> supplierViewModelProvider;

    private Provider<TransactionViewModel> transactionViewModelProvider;

    private Provider<UserManagementViewModel> userManagementViewModelProvider;

    /**
     * The saved-state handle and lifecycle are required by the builder and passed to initialize(),
     * but no view model constructed here takes either.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Only wires providers; no view model is constructed until the map entry for its class is
      // asked for.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Unscoped: each call creates a new StockMovementRepository over the stock-movement DAO, so
     * AddStock, StockAdjustment and StockHistory view models each get their own instance.
     */
    private StockMovementRepository stockMovementRepository() {
      return new StockMovementRepository(singletonCImpl.stockMovementDao());
    }

    /**
     * Assigns ids 0 to 23 in alphabetical order of view-model names; the id, not the field,
     * decides which case in get() runs.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // The diamond lets the type parameter come from the field, so each provider is typed to its
      // view model while sharing one class.
      this.addStockViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.authViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.backupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.customerDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.customerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.dashboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.expenseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.historyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.preOrderViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.priceRecordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.productViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.promoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.purchaseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.rawMaterialUsageViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.rawMaterialViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.reportViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.setupViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.shiftViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.stockAdjustmentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.stockHistoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.supplierViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.transactionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      // Id 23 is the last case; adding a view model needs a new id here, a case in get(), a map
      // entry below and a key string in both LazyClassKeyProvider classes.
      this.userManagementViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
    }

    /**
     * Returns the class-to-provider map the runtime uses to create a requested view model; the map
     * and its entries are rebuilt on every call.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // The raw Provider casts let a provider typed to a specific view model be stored as a
      // provider of ViewModel; the key strings must match those in getViewModelKeys() for the same
      // 24 classes.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(24).put(LazyClassKeyProvider.com_evtaren_our_ui_stok_AddStockViewModel, ((Provider) addStockViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_auth_AuthViewModel, ((Provider) authViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_settings_BackupViewModel, ((Provider) backupViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_customer_CustomerDetailViewModel, ((Provider) customerDetailViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_customer_CustomerViewModel, ((Provider) customerViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_dashboard_DashboardViewModel, ((Provider) dashboardViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_finance_ExpenseViewModel, ((Provider) expenseViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_history_HistoryViewModel, ((Provider) historyViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_transaction_PreOrderViewModel, ((Provider) preOrderViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_product_PriceRecordViewModel, ((Provider) priceRecordViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_product_ProductViewModel, ((Provider) productViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_promo_PromoViewModel, ((Provider) promoViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_purchase_PurchaseViewModel, ((Provider) purchaseViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_report_RawMaterialUsageViewModel, ((Provider) rawMaterialUsageViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_stok_RawMaterialViewModel, ((Provider) rawMaterialViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_report_ReportViewModel, ((Provider) reportViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_settings_SettingsViewModel, ((Provider) settingsViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_setup_SetupViewModel, ((Provider) setupViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_shift_ShiftViewModel, ((Provider) shiftViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_stok_StockAdjustmentViewModel, ((Provider) stockAdjustmentViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_stok_StockHistoryViewModel, ((Provider) stockHistoryViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_customer_SupplierViewModel, ((Provider) supplierViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_transaction_TransactionViewModel, ((Provider) transactionViewModelProvider)).put(LazyClassKeyProvider.com_evtaren_our_ui_settings_UserManagementViewModel, ((Provider) userManagementViewModelProvider)).build());
    }

    /**
     * Empty map: no view model here is created through assisted injection.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Builds view models by id, reading singletons from the singleton component and per-component
     * helpers from the view-model component.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction; must match a case in get().
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Every case returns a new instance; view models get shared singletons, except where a DAO
        // accessor or stockMovementRepository() is called directly.
        switch (id) {
          case 0: // com.evtaren.our.ui.stok.AddStockViewModel 
          // Gets the shared ProductRepository but a brand-new StockMovementRepository from this
          // component.
          return (T) new AddStockViewModel(singletonCImpl.productRepositoryProvider.get(), viewModelCImpl.stockMovementRepository());

          case 1: // com.evtaren.our.ui.auth.AuthViewModel 
          // All three dependencies are singletons, so login state held by UserSessionManager is
          // shared with every other view model.
          return (T) new AuthViewModel(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.userSessionManagerProvider.get(), singletonCImpl.settingsRepositoryProvider.get());

          case 2: // com.evtaren.our.ui.settings.BackupViewModel 
          return (T) new BackupViewModel(singletonCImpl.backupRepositoryProvider.get(), singletonCImpl.settingsRepositoryProvider.get());

          case 3: // com.evtaren.our.ui.customer.CustomerDetailViewModel 
          return (T) new CustomerDetailViewModel(singletonCImpl.customerRepositoryProvider.get(), singletonCImpl.transactionRepositoryProvider.get());

          case 4: // com.evtaren.our.ui.customer.CustomerViewModel 
          return (T) new CustomerViewModel(singletonCImpl.customerRepositoryProvider.get(), singletonCImpl.settingsRepositoryProvider.get());

          case 5: // com.evtaren.our.ui.dashboard.DashboardViewModel 
          // Requests nine singletons; any not yet created, such as NetworkStatusHelper or
          // ShiftRepository, is built during this constructor call and then cached.
          return (T) new DashboardViewModel(singletonCImpl.transactionRepositoryProvider.get(), singletonCImpl.productRepositoryProvider.get(), singletonCImpl.rawMaterialRepositoryProvider.get(), singletonCImpl.preferenceManagerProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.shiftRepositoryProvider.get(), singletonCImpl.userSessionManagerProvider.get(), singletonCImpl.customerRepositoryProvider.get(), singletonCImpl.networkStatusHelperProvider.get());

          case 6: // com.evtaren.our.ui.finance.ExpenseViewModel 
          return (T) new ExpenseViewModel(singletonCImpl.expenseRepositoryProvider.get());

          case 7: // com.evtaren.our.ui.history.HistoryViewModel 
          return (T) new HistoryViewModel(singletonCImpl.transactionRepositoryProvider.get(), singletonCImpl.printServiceProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.preferenceManagerProvider.get());

          case 8: // com.evtaren.our.ui.transaction.PreOrderViewModel 
          return (T) new PreOrderViewModel(singletonCImpl.transactionRepositoryProvider.get(), singletonCImpl.customerRepositoryProvider.get());

          case 9: // com.evtaren.our.ui.product.PriceRecordViewModel 
          return (T) new PriceRecordViewModel(singletonCImpl.purchaseRepositoryProvider.get());

          case 10: // com.evtaren.our.ui.product.ProductViewModel 
          return (T) new ProductViewModel(singletonCImpl.productRepositoryProvider.get(), singletonCImpl.userSessionManagerProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.syncRepositoryProvider.get(), singletonCImpl.rawMaterialRepositoryProvider.get(), singletonCImpl.recipeRepositoryProvider.get());

          case 11: // com.evtaren.our.ui.promo.PromoViewModel 
          return (T) new PromoViewModel(singletonCImpl.promoRepositoryProvider.get(), singletonCImpl.productRepositoryProvider.get());

          case 12: // com.evtaren.our.ui.purchase.PurchaseViewModel 
          return (T) new PurchaseViewModel(singletonCImpl.purchaseRepositoryProvider.get(), singletonCImpl.productRepositoryProvider.get(), singletonCImpl.supplierRepositoryProvider.get());

          case 13: // com.evtaren.our.ui.report.RawMaterialUsageViewModel 
          // Takes two DAOs directly instead of RawMaterialRepository, plus the shared PdfService.
          return (T) new RawMaterialUsageViewModel(singletonCImpl.rawMaterialMovementDao(), singletonCImpl.rawMaterialDao(), singletonCImpl.pdfServiceProvider.get());

          case 14: // com.evtaren.our.ui.stok.RawMaterialViewModel 
          return (T) new RawMaterialViewModel(singletonCImpl.rawMaterialRepositoryProvider.get(), singletonCImpl.productRepositoryProvider.get(), singletonCImpl.recipeRepositoryProvider.get(), singletonCImpl.supplierRepositoryProvider.get());

          case 15: // com.evtaren.our.ui.report.ReportViewModel 
          return (T) new ReportViewModel(singletonCImpl.transactionRepositoryProvider.get(), singletonCImpl.expenseRepositoryProvider.get(), singletonCImpl.productRepositoryProvider.get(), singletonCImpl.shiftRepositoryProvider.get(), singletonCImpl.pdfServiceProvider.get());

          case 16: // com.evtaren.our.ui.settings.SettingsViewModel 
          // Besides seven singletons it receives productDao() directly, which is obtained from the
          // shared database on each construction.
          return (T) new SettingsViewModel(singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.printServiceProvider.get(), singletonCImpl.syncRepositoryProvider.get(), singletonCImpl.preferenceManagerProvider.get(), singletonCImpl.categoryRepositoryProvider.get(), singletonCImpl.posNetworkManagerProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.productDao());

          case 17: // com.evtaren.our.ui.setup.SetupViewModel 
          // Pulls in six singletons; building SetupViewModel on a fresh install also creates
          // SyncRepository, which opens the database through productDao().
          return (T) new SetupViewModel(singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get(), singletonCImpl.userSessionManagerProvider.get(), singletonCImpl.preferenceManagerProvider.get(), singletonCImpl.categoryRepositoryProvider.get(), singletonCImpl.syncRepositoryProvider.get());

          case 18: // com.evtaren.our.ui.shift.ShiftViewModel 
          return (T) new ShiftViewModel(singletonCImpl.shiftRepositoryProvider.get(), singletonCImpl.userSessionManagerProvider.get(), singletonCImpl.backupRepositoryProvider.get(), singletonCImpl.settingsRepositoryProvider.get());

          case 19: // com.evtaren.our.ui.stok.StockAdjustmentViewModel 
          // Like AddStockViewModel, it gets its own StockMovementRepository instance rather than a
          // shared one.
          return (T) new StockAdjustmentViewModel(singletonCImpl.productRepositoryProvider.get(), viewModelCImpl.stockMovementRepository());

          case 20: // com.evtaren.our.ui.stok.StockHistoryViewModel 
          // Same dependencies as the add-stock case but in reverse order, matching this view
          // model's constructor.
          return (T) new StockHistoryViewModel(viewModelCImpl.stockMovementRepository(), singletonCImpl.productRepositoryProvider.get());

          case 21: // com.evtaren.our.ui.customer.SupplierViewModel 
          return (T) new SupplierViewModel(singletonCImpl.supplierRepositoryProvider.get());

          case 22: // com.evtaren.our.ui.transaction.TransactionViewModel 
          // The widest view model: twelve singletons, including PosNetworkManager, whose first
          // creation also builds SettingsRepository and EvtarenNotificationHelper if they do not
          // exist yet.
          return (T) new TransactionViewModel(singletonCImpl.productRepositoryProvider.get(), singletonCImpl.transactionRepositoryProvider.get(), singletonCImpl.customerRepositoryProvider.get(), singletonCImpl.promoRepositoryProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.printServiceProvider.get(), singletonCImpl.pdfServiceProvider.get(), singletonCImpl.posNetworkManagerProvider.get(), singletonCImpl.evtarenNotificationHelperProvider.get(), singletonCImpl.userSessionManagerProvider.get(), singletonCImpl.syncRepositoryProvider.get(), singletonCImpl.userRepositoryProvider.get());

          case 23: // com.evtaren.our.ui.settings.UserManagementViewModel 
          // Shares UserRepository, session, settings, POS networking and sync singletons with
          // other screens, and gets productDao() directly.
          return (T) new UserManagementViewModel(singletonCImpl.userRepositoryProvider.get(), singletonCImpl.userSessionManagerProvider.get(), singletonCImpl.settingsRepositoryProvider.get(), singletonCImpl.posNetworkManagerProvider.get(), singletonCImpl.syncRepositoryProvider.get(), singletonCImpl.productDao());

          // Reached only for an id outside 0 to 23, which points to a mismatch with initialize().
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Key strings for getHiltViewModelMap(); they mirror the activity component's strings and must
     * be kept identical to them.
     */
    private static final class LazyClassKeyProvider {
      static String com_evtaren_our_ui_settings_BackupViewModel = "com.evtaren.our.ui.settings.BackupViewModel";

      static String com_evtaren_our_ui_customer_SupplierViewModel = "com.evtaren.our.ui.customer.SupplierViewModel";

      static String com_evtaren_our_ui_dashboard_DashboardViewModel = "com.evtaren.our.ui.dashboard.DashboardViewModel";

      static String com_evtaren_our_ui_report_ReportViewModel = "com.evtaren.our.ui.report.ReportViewModel";

      static String com_evtaren_our_ui_transaction_TransactionViewModel = "com.evtaren.our.ui.transaction.TransactionViewModel";

      static String com_evtaren_our_ui_report_RawMaterialUsageViewModel = "com.evtaren.our.ui.report.RawMaterialUsageViewModel";

      static String com_evtaren_our_ui_transaction_PreOrderViewModel = "com.evtaren.our.ui.transaction.PreOrderViewModel";

      static String com_evtaren_our_ui_shift_ShiftViewModel = "com.evtaren.our.ui.shift.ShiftViewModel";

      static String com_evtaren_our_ui_customer_CustomerViewModel = "com.evtaren.our.ui.customer.CustomerViewModel";

      static String com_evtaren_our_ui_settings_UserManagementViewModel = "com.evtaren.our.ui.settings.UserManagementViewModel";

      static String com_evtaren_our_ui_setup_SetupViewModel = "com.evtaren.our.ui.setup.SetupViewModel";

      static String com_evtaren_our_ui_finance_ExpenseViewModel = "com.evtaren.our.ui.finance.ExpenseViewModel";

      static String com_evtaren_our_ui_stok_AddStockViewModel = "com.evtaren.our.ui.stok.AddStockViewModel";

      static String com_evtaren_our_ui_product_ProductViewModel = "com.evtaren.our.ui.product.ProductViewModel";

      static String com_evtaren_our_ui_product_PriceRecordViewModel = "com.evtaren.our.ui.product.PriceRecordViewModel";

      static String com_evtaren_our_ui_auth_AuthViewModel = "com.evtaren.our.ui.auth.AuthViewModel";

      static String com_evtaren_our_ui_stok_StockHistoryViewModel = "com.evtaren.our.ui.stok.StockHistoryViewModel";

      static String com_evtaren_our_ui_promo_PromoViewModel = "com.evtaren.our.ui.promo.PromoViewModel";

      static String com_evtaren_our_ui_settings_SettingsViewModel = "com.evtaren.our.ui.settings.SettingsViewModel";

      static String com_evtaren_our_ui_stok_RawMaterialViewModel = "com.evtaren.our.ui.stok.RawMaterialViewModel";

      static String com_evtaren_our_ui_stok_StockAdjustmentViewModel = "com.evtaren.our.ui.stok.StockAdjustmentViewModel";

      static String com_evtaren_our_ui_customer_CustomerDetailViewModel = "com.evtaren.our.ui.customer.CustomerDetailViewModel";

      static String com_evtaren_our_ui_history_HistoryViewModel = "com.evtaren.our.ui.history.HistoryViewModel";

      static String com_evtaren_our_ui_purchase_PurchaseViewModel = "com.evtaren.our.ui.purchase.PurchaseViewModel";

      /**
       * Typed fields with KeepFieldType keep the view-model types referenced from here; they are
       * never assigned or read.
       */
      @KeepFieldType
      CustomerViewModel com_evtaren_our_ui_customer_CustomerViewModel2;

      @KeepFieldType
      ExpenseViewModel com_evtaren_our_ui_finance_ExpenseViewModel2;

      @KeepFieldType
      AddStockViewModel com_evtaren_our_ui_stok_AddStockViewModel2;

      @KeepFieldType
      ProductViewModel com_evtaren_our_ui_product_ProductViewModel2;

      @KeepFieldType
      PriceRecordViewModel com_evtaren_our_ui_product_PriceRecordViewModel2;

      @KeepFieldType
      AuthViewModel com_evtaren_our_ui_auth_AuthViewModel2;

      @KeepFieldType
      StockHistoryViewModel com_evtaren_our_ui_stok_StockHistoryViewModel2;

      @KeepFieldType
      PromoViewModel com_evtaren_our_ui_promo_PromoViewModel2;

      @KeepFieldType
      ReportViewModel com_evtaren_our_ui_report_ReportViewModel2;

      @KeepFieldType
      TransactionViewModel com_evtaren_our_ui_transaction_TransactionViewModel2;

      @KeepFieldType
      RawMaterialUsageViewModel com_evtaren_our_ui_report_RawMaterialUsageViewModel2;

      @KeepFieldType
      BackupViewModel com_evtaren_our_ui_settings_BackupViewModel2;

      @KeepFieldType
      ShiftViewModel com_evtaren_our_ui_shift_ShiftViewModel2;

      @KeepFieldType
      RawMaterialViewModel com_evtaren_our_ui_stok_RawMaterialViewModel2;

      @KeepFieldType
      StockAdjustmentViewModel com_evtaren_our_ui_stok_StockAdjustmentViewModel2;

      @KeepFieldType
      CustomerDetailViewModel com_evtaren_our_ui_customer_CustomerDetailViewModel2;

      @KeepFieldType
      SetupViewModel com_evtaren_our_ui_setup_SetupViewModel2;

      @KeepFieldType
      SupplierViewModel com_evtaren_our_ui_customer_SupplierViewModel2;

      @KeepFieldType
      DashboardViewModel com_evtaren_our_ui_dashboard_DashboardViewModel2;

      @KeepFieldType
      SettingsViewModel com_evtaren_our_ui_settings_SettingsViewModel2;

      @KeepFieldType
      PurchaseViewModel com_evtaren_our_ui_purchase_PurchaseViewModel2;

      @KeepFieldType
      UserManagementViewModel com_evtaren_our_ui_settings_UserManagementViewModel2;

      @KeepFieldType
      HistoryViewModel com_evtaren_our_ui_history_HistoryViewModel2;

      @KeepFieldType
      PreOrderViewModel com_evtaren_our_ui_transaction_PreOrderViewModel2;
    }
  }

  /**
   * Collects the two arguments a view-model component needs; both are required before build().
   */
  private static final class ViewModelCBuilder implements EvtarenApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until savedStateHandle(...) is called; build() rejects that case.
     */
    private SavedStateHandle savedStateHandle;

    /**
     * Null until viewModelLifecycle(...) is called; build() rejects that case.
     */
    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Rejects null at the call site.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // Rejects null at the call site.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public EvtarenApp_HiltComponents.ViewModelC build() {
      // Both requirements are checked before construction, so a missing handle fails before the
      // lifecycle is even looked at.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // A new component per build, which, together with the uncached providers, means each view
      // model gets its own component and helpers.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Collects the Service for a service component that hangs directly off the singleton component.
   */
  private static final class ServiceCBuilder implements EvtarenApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Null until service(...) is called; build() rejects that case.
     */
    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Rejects null at the call site.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public EvtarenApp_HiltComponents.ServiceC build() {
      // Throws if service(...) was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Service component with no bindings of its own; it keeps only the singleton component as
   * parent.
   */
  private static final class ServiceCImpl extends EvtarenApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    /**
     * The service argument is consumed by the builder check and not stored.
     */
    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }
}
