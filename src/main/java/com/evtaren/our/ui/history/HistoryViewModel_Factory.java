/*
 * Creates HistoryViewModel objects for dependency injection from four providers: transaction
 * repository, print service, settings repository and preference manager. The providers are stored
 * once at construction. Each get call then pulls one value from every provider and hands them to
 * newInstance, which calls the ViewModel constructor with the arguments in the same order.
 */
package com.evtaren.our.ui.history;

import com.evtaren.our.data.local.pref.PreferenceManager;
import com.evtaren.our.data.repository.SettingsRepository;
import com.evtaren.our.data.repository.TransactionRepository;
import com.evtaren.our.service.PrintService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  /**
   * The four provider fields are final and set only in the constructor, so a factory always keeps
   * the providers it was built with.
   */
  private final Provider<TransactionRepository> repositoryProvider;

  private final Provider<PrintService> printServiceProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  public HistoryViewModel_Factory(Provider<TransactionRepository> repositoryProvider,
      Provider<PrintService> printServiceProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.printServiceProvider = printServiceProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public HistoryViewModel get() {
    // Every call queries all four providers again, in argument order, and builds a new ViewModel.
    // If any provider throws, the exception propagates before the constructor runs.
    return newInstance(repositoryProvider.get(), printServiceProvider.get(), settingsRepositoryProvider.get(), preferenceManagerProvider.get());
  }

  /**
   * This is equivalent to calling the constructor; the providers are passed through unchanged and
   * in the same order.
   */
  public static HistoryViewModel_Factory create(
      Provider<TransactionRepository> repositoryProvider,
      Provider<PrintService> printServiceProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new HistoryViewModel_Factory(repositoryProvider, printServiceProvider, settingsRepositoryProvider, preferenceManagerProvider);
  }

  /**
   * The parameter order must match the HistoryViewModel constructor exactly. Swapping the two
   * repository types would not compile, but the order of the four arguments at the call site still
   * matters.
   */
  public static HistoryViewModel newInstance(TransactionRepository repository,
      PrintService printService, SettingsRepository settingsRepository,
      PreferenceManager preferenceManager) {
    return new HistoryViewModel(repository, printService, settingsRepository, preferenceManager);
  }
}
