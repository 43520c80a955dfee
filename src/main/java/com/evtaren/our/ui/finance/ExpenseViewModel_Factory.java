/*
 * Builds ExpenseViewModel objects for dependency injection. The constructor or create stores one
 * provider of ExpenseRepository. Each get call asks that provider for a repository and passes it
 * to newInstance, which calls the ViewModel constructor.
 */
package com.evtaren.our.ui.finance;

import com.evtaren.our.data.repository.ExpenseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpenseViewModel_Factory implements Factory<ExpenseViewModel> {
  private final Provider<ExpenseRepository> expenseRepositoryProvider;

  public ExpenseViewModel_Factory(Provider<ExpenseRepository> expenseRepositoryProvider) {
    this.expenseRepositoryProvider = expenseRepositoryProvider;
  }

  @Override
  public ExpenseViewModel get() {
    // Every call builds a new ViewModel. Whether callers share one repository depends on how the
    // provider is bound.
    return newInstance(expenseRepositoryProvider.get());
  }

  public static ExpenseViewModel_Factory create(
      Provider<ExpenseRepository> expenseRepositoryProvider) {
    return new ExpenseViewModel_Factory(expenseRepositoryProvider);
  }

  /**
   * This is static, so code that already holds a repository can build the ViewModel without a
   * provider.
   */
  public static ExpenseViewModel newInstance(ExpenseRepository expenseRepository) {
    return new ExpenseViewModel(expenseRepository);
  }
}
