/*
 * Builds BackupViewModel for Dagger. The constructor stores two providers, get() takes one
 * BackupRepository and one SettingsRepository from them, and newInstance passes both to the view
 * model constructor. create() is the static way to wire the providers in, and newInstance also
 * serves callers that already hold both instances.
 */
package com.evtaren.our.ui.settings;

import com.evtaren.our.data.repository.BackupRepository;
import com.evtaren.our.data.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackupViewModel_Factory implements Factory<BackupViewModel> {
  private final Provider<BackupRepository> backupRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public BackupViewModel_Factory(Provider<BackupRepository> backupRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.backupRepositoryProvider = backupRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public BackupViewModel get() {
    // Java evaluates arguments left to right, so the repository provider is asked first; the
    // providers are asked again on every call.
    return newInstance(backupRepositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static BackupViewModel_Factory create(
      Provider<BackupRepository> backupRepositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new BackupViewModel_Factory(backupRepositoryProvider, settingsRepositoryProvider);
  }

  public static BackupViewModel newInstance(BackupRepository backupRepository,
      SettingsRepository settingsRepository) {
    return new BackupViewModel(backupRepository, settingsRepository);
  }
}
