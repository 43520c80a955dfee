/*
 * Builds CustomerDetailViewModel objects for Dagger from a customer repository provider and a
 * transaction repository provider. get() reads both providers each time and passes the values to
 * newInstance, so every call returns a new view model. create() only wraps the two providers in a
 * factory. newInstance lets callers that already hold both repositories build the view model
 * directly.
 */
package com.evtaren.our.ui.customer;

import com.evtaren.our.data.repository.CustomerRepository;
import com.evtaren.our.data.repository.TransactionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerDetailViewModel_Factory implements Factory<CustomerDetailViewModel> {
  private final Provider<CustomerRepository> customerRepositoryProvider;

  private final Provider<TransactionRepository> transactionRepositoryProvider;

  public CustomerDetailViewModel_Factory(
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider) {
    this.customerRepositoryProvider = customerRepositoryProvider;
    this.transactionRepositoryProvider = transactionRepositoryProvider;
  }

  @Override
  public CustomerDetailViewModel get() {
    // The customer repository is read first and the transaction repository second, matching the
    // CustomerDetailViewModel constructor. The two types differ, so swapping them fails at compile
    // time.
    return newInstance(customerRepositoryProvider.get(), transactionRepositoryProvider.get());
  }

  public static CustomerDetailViewModel_Factory create(
      Provider<CustomerRepository> customerRepositoryProvider,
      Provider<TransactionRepository> transactionRepositoryProvider) {
    return new CustomerDetailViewModel_Factory(customerRepositoryProvider, transactionRepositoryProvider);
  }

  public static CustomerDetailViewModel newInstance(CustomerRepository customerRepository,
      TransactionRepository transactionRepository) {
    return new CustomerDetailViewModel(customerRepository, transactionRepository);
  }
}
