/*
 * Builds StockAdjustmentViewModel objects from a ProductRepository and a StockMovementRepository.
 * The Providers come in through the constructor or create(). Each get() resolves both and passes
 * them to newInstance, which calls the StockAdjustmentViewModel constructor, so every call yields
 * a fresh view model.
 */
package com.evtaren.our.ui.stok;

import com.evtaren.our.data.repository.ProductRepository;
import com.evtaren.our.data.repository.StockMovementRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockAdjustmentViewModel_Factory implements Factory<StockAdjustmentViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<StockMovementRepository> stockMovementRepositoryProvider;

  public StockAdjustmentViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<StockMovementRepository> stockMovementRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.stockMovementRepositoryProvider = stockMovementRepositoryProvider;
  }

  @Override
  public StockAdjustmentViewModel get() {
    // Each call asks both Providers anew, products first and stock movements second, matching the
    // constructor's parameter order.
    return newInstance(productRepositoryProvider.get(), stockMovementRepositoryProvider.get());
  }

  public static StockAdjustmentViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<StockMovementRepository> stockMovementRepositoryProvider) {
    return new StockAdjustmentViewModel_Factory(productRepositoryProvider, stockMovementRepositoryProvider);
  }

  public static StockAdjustmentViewModel newInstance(ProductRepository productRepository,
      StockMovementRepository stockMovementRepository) {
    return new StockAdjustmentViewModel(productRepository, stockMovementRepository);
  }
}
