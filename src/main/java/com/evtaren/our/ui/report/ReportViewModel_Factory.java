/*
 * Builds ReportViewModel instances from five dependencies: transaction, expense, product and shift
 * repositories plus a PdfService. The factory keeps one Provider per dependency. Each get() reads
 * all five and forwards them to newInstance, which calls the constructor. create wraps the
 * providers without changes, and newInstance lets callers pass ready dependencies. Provider,
 * constructor and newInstance parameters all follow the same fixed order, so adding or reordering
 * a dependency means updating every one of these places together.
 */
package com.evtaren.our.ui.report;

import com.evtaren.our.data.repository.ExpenseRepository;
import com.evtaren.our.data.repository.ProductRepository;
import com.evtaren.our.data.repository.ShiftRepository;
import com.evtaren.our.data.repository.TransactionRepository;
import com.evtaren.our.service.PdfService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReportViewModel_Factory implements Factory<ReportViewModel> {
  /**
   * The provider fields match the constructor's dependencies one to one and are never reassigned
   * after construction.
   */
  private final Provider<TransactionRepository> transactionRepositoryProvider;

  private final Provider<ExpenseRepository> expenseRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<ShiftRepository> shiftRepositoryProvider;

  private final Provider<PdfService> pdfServiceProvider;

  public ReportViewModel_Factory(Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<ExpenseRepository> expenseRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ShiftRepository> shiftRepositoryProvider,
      Provider<PdfService> pdfServiceProvider) {
    this.transactionRepositoryProvider = transactionRepositoryProvider;
    this.expenseRepositoryProvider = expenseRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.shiftRepositoryProvider = shiftRepositoryProvider;
    this.pdfServiceProvider = pdfServiceProvider;
  }

  @Override
  public ReportViewModel get() {
    // All five providers are read on every call, in the order transaction, expense, product,
    // shift, PDF service. Each call yields a new ReportViewModel, and sharing of the underlying
    // objects depends on each provider's own scope.
    return newInstance(transactionRepositoryProvider.get(), expenseRepositoryProvider.get(), productRepositoryProvider.get(), shiftRepositoryProvider.get(), pdfServiceProvider.get());
  }

  /**
   * A plain static wrapper around the constructor, with no caching. Two calls with the same
   * providers give two distinct factories.
   */
  public static ReportViewModel_Factory create(
      Provider<TransactionRepository> transactionRepositoryProvider,
      Provider<ExpenseRepository> expenseRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<ShiftRepository> shiftRepositoryProvider,
      Provider<PdfService> pdfServiceProvider) {
    return new ReportViewModel_Factory(transactionRepositoryProvider, expenseRepositoryProvider, productRepositoryProvider, shiftRepositoryProvider, pdfServiceProvider);
  }

  /**
   * Performs no checks: each argument goes straight to the ReportViewModel constructor in the same
   * position.
   */
  public static ReportViewModel newInstance(TransactionRepository transactionRepository,
      ExpenseRepository expenseRepository, ProductRepository productRepository,
      ShiftRepository shiftRepository, PdfService pdfService) {
    return new ReportViewModel(transactionRepository, expenseRepository, productRepository, shiftRepository, pdfService);
  }
}
