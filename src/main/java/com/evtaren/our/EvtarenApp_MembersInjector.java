/*
 * Fills the five repository and session fields of a EvtarenApp instance. create stores one Provider
 * for each dependency. injectMembers then asks each Provider for a value in a fixed order and
 * passes it to a static setter that assigns the field directly, so those fields must be
 * non-private and reachable from this package. The static setters can also be called alone to set
 * a single field.
 */
package com.evtaren.our;

import com.evtaren.our.data.repository.BackupRepository;
import com.evtaren.our.data.repository.SettingsRepository;
import com.evtaren.our.data.repository.SyncRepository;
import com.evtaren.our.data.repository.TransactionRepository;
import com.evtaren.our.data.repository.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EvtarenApp_MembersInjector implements MembersInjector<EvtarenApp> {
  /**
   * Providers are stored rather than resolved, so no dependency is obtained until injectMembers
   * runs.
   */
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<BackupRepository> backupRepositoryProvider;

  public EvtarenApp_MembersInjector(Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<BackupRepository> backupRepositoryProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.userSessionManagerProvider = userSessionManagerProvider;
    this.backupRepositoryProvider = backupRepositoryProvider;
  }

  public static MembersInjector<EvtarenApp> create(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<BackupRepository> backupRepositoryProvider) {
    return new EvtarenApp_MembersInjector(transactionRepositoryProvider, settingsRepositoryProvider, syncRepositoryProvider, userSessionManagerProvider, backupRepositoryProvider);
  }

  @Override
  public void injectMembers(EvtarenApp instance) {
    // Each get() runs at injection time, and the binding's scope decides whether it returns a
    // shared or a new object. If any get() throws, the fields after it in this sequence stay
    // unset.
    injectTransactionRepository(instance, transactionRepositoryProvider.get());
    injectSettingsRepository(instance, settingsRepositoryProvider.get());
    injectSyncRepository(instance, syncRepositoryProvider.get());
    injectUserSessionManager(instance, userSessionManagerProvider.get());
    injectBackupRepository(instance, backupRepositoryProvider.get());
  }

  public static void injectTransactionRepository(EvtarenApp instance,
      TransactionRepository transactionRepository) {
    // This is a plain field assignment, so a null argument is stored as it is and replaces any
    // earlier value.
    instance.transactionRepository = transactionRepository;
  }

  public static void injectSettingsRepository(EvtarenApp instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void injectSyncRepository(EvtarenApp instance, SyncRepository syncRepository) {
    instance.syncRepository = syncRepository;
  }

  public static void injectUserSessionManager(EvtarenApp instance,
      UserSessionManager userSessionManager) {
    instance.userSessionManager = userSessionManager;
  }

  public static void injectBackupRepository(EvtarenApp instance,
      BackupRepository backupRepository) {
    instance.backupRepository = backupRepository;
  }
}
