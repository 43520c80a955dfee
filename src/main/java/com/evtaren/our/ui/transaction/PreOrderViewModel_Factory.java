/*
 * Builds a new PreOrderViewModel each time it is asked, from a transaction repository and a
 * customer repository reached through two Providers. The constructor and create only store the
 * providers. get resolves both and hands them to newInstance, which calls the view model
 * constructor directly.
 */
package com.evtaren.our.ui.transaction;

import com.evtaren.our.data.repository.CustomerRepository;
import com.evtaren.our.data.repository.TransactionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreOrderViewModel_Factory implements Factory<PreOrderViewModel> {
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<CustomerRepository> customerRepositoryProvider;

  public PreOrderViewModel_Factory(Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.customerRepositoryProvider = customerRepositoryProvider;
  }

  @Override
  public PreOrderViewModel get() {
    // Arguments are evaluated left to right, so the transaction provider is queried before the
    // customer one. Each call asks both providers again, so whether view models share a repository
    // depends on how those providers are scoped.
    return newInstance(transactionRepositoryProvider.get(), customerRepositoryProvider.get());
  }

  public static PreOrderViewModel_Factory create(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<CustomerRepository> customerRepositoryProvider) {
    return new PreOrderViewModel_Factory(transactionRepositoryProvider, customerRepositoryProvider);
  }

  public static PreOrderViewModel newInstance(TransactionRepository transactionRepository,
      CustomerRepository customerRepository) {
    return new PreOrderViewModel(transactionRepository, customerRepository);
  }
}
