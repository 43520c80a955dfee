/*
 * Builds CustomerViewModel objects for Dagger from a customer repository provider and a settings
 * repository provider. Each get() reads both providers and builds a new view model through
 * newInstance. create() wraps the providers, and newInstance builds the view model directly from
 * repositories the caller already holds.
 */
package com.evtaren.our.ui.customer;

import com.evtaren.our.data.repository.CustomerRepository;
import com.evtaren.our.data.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerViewModel_Factory implements Factory<CustomerViewModel> {
  /**
   * This field is named repositoryProvider but supplies the CustomerRepository, which becomes the
   * first constructor argument.
   */
  private final Provider<CustomerRepository> repositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public CustomerViewModel_Factory(Provider<CustomerRepository> repositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public CustomerViewModel get() {
    return newInstance(repositoryProvider.get(), settingsRepositoryProvider.get());
  }

  public static CustomerViewModel_Factory create(Provider<CustomerRepository> repositoryProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new CustomerViewModel_Factory(repositoryProvider, settingsRepositoryProvider);
  }

  public static CustomerViewModel newInstance(CustomerRepository repository,
      SettingsRepository settingsRepository) {
    return new CustomerViewModel(repository, settingsRepository);
  }
}
