/*
 * Builds StockHistoryViewModel objects from a StockMovementRepository and a ProductRepository. The
 * constructor or create() keeps both Providers. Each get() resolves them and calls newInstance,
 * which invokes the StockHistoryViewModel constructor, so each call gives a new view model.
 */
package com.evtaren.our.ui.stok;

import com.evtaren.our.data.repository.ProductRepository;
import com.evtaren.our.data.repository.StockMovementRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StockHistoryViewModel_Factory implements Factory<StockHistoryViewModel> {
  private final Provider<StockMovementRepository> stockMovementRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  /**
   * Here stock movements come first and products second, the reverse of the AddStock and
   * StockAdjustment factories, matching this view model's constructor.
   */
  public StockHistoryViewModel_Factory(
      Provider<StockMovementRepository> stockMovementRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.stockMovementRepositoryProvider = stockMovementRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public StockHistoryViewModel get() {
    return newInstance(stockMovementRepositoryProvider.get(), productRepositoryProvider.get());
  }

  public static StockHistoryViewModel_Factory create(
      Provider<StockMovementRepository> stockMovementRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new StockHistoryViewModel_Factory(stockMovementRepositoryProvider, productRepositoryProvider);
  }

  public static StockHistoryViewModel newInstance(StockMovementRepository stockMovementRepository,
      ProductRepository productRepository) {
    return new StockHistoryViewModel(stockMovementRepository, productRepository);
  }
}
