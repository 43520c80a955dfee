/*
 * Builds ShiftViewModel objects for Dagger. The constructor keeps four Providers, one each for
 * ShiftRepository, UserSessionManager, BackupRepository and SettingsRepository. Each get() asks
 * all four for an object and passes them to newInstance, which calls the ShiftViewModel
 * constructor. create() is the static way to build the factory from those Providers. newInstance
 * can also be called directly with ready objects, skipping the Providers.
 */
package com.evtaren.our.ui.shift;

import com.evtaren.our.data.repository.BackupRepository;
import com.evtaren.our.data.repository.SettingsRepository;
import com.evtaren.our.data.repository.ShiftRepository;
import com.evtaren.our.data.repository.UserSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShiftViewModel_Factory implements Factory<ShiftViewModel> {
  private final Provider<ShiftRepository> shiftRepositoryProvider;

  private final Provider<UserSessionManager> sessionManagerProvider;

  private final Provider<BackupRepository> backupRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public ShiftViewModel_Factory(Provider<ShiftRepository> shiftRepositoryProvider,
      Provider<UserSessionManager> sessionManagerProvider,
      Provider<BackupRepository> backupRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.shiftRepositoryProvider = shiftRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.backupRepositoryProvider = backupRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public ShiftViewModel get() {
    return newInstance(shiftRepositoryProvider.get(), sessionManagerProvider.get(), backupRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static ShiftViewModel_Factory create(Provider<ShiftRepository> shiftRepositoryProvider,
      Provider<UserSessionManager> sessionManagerProvider,
      Provider<BackupRepository> backupRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new ShiftViewModel_Factory(shiftRepositoryProvider, sessionManagerProvider, backupRepositoryProvider, settingsRepositoryProvider);
  }

  /**
   * The four parameter types all differ, so if the ShiftViewModel constructor reorders or drops a
   * parameter, this line fails to compile instead of mixing up arguments.
   */
  public static ShiftViewModel newInstance(ShiftRepository shiftRepository,
      UserSessionManager sessionManager, BackupRepository backupRepository,
      SettingsRepository settingsRepository) {
    return new ShiftViewModel(shiftRepository, sessionManager, backupRepository, settingsRepository);
  }
}
