/*
 * Builds AddStockViewModel objects from a ProductRepository and a StockMovementRepository. The
 * constructor or create() keeps both Providers. Each get() resolves them and hands the results to
 * newInstance, which calls the AddStockViewModel constructor, so one factory can produce many view
 * models.
 */
package com.evtaren.our.ui.stok;

import com.evtaren.our.data.repository.ProductRepository;
import com.evtaren.our.data.repository.StockMovementRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddStockViewModel_Factory implements Factory<AddStockViewModel> {
  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<StockMovementRepository> stockMovementRepositoryProvider;

  public AddStockViewModel_Factory(Provider<ProductRepository> productRepositoryProvider,
      Provider<StockMovementRepository> stockMovementRepositoryProvider) {
    this.productRepositoryProvider = productRepositoryProvider;
    this.stockMovementRepositoryProvider = stockMovementRepositoryProvider;
  }

  @Override
  public AddStockViewModel get() {
    // Both Providers are asked on every call rather than once in the constructor, so reuse of
    // repositories is decided by their bindings, not here.
    return newInstance(productRepositoryProvider.get(), stockMovementRepositoryProvider.get());
  }

  public static AddStockViewModel_Factory create(
      Provider<ProductRepository> productRepositoryProvider,
      Provider<StockMovementRepository> stockMovementRepositoryProvider) {
    return new AddStockViewModel_Factory(productRepositoryProvider, stockMovementRepositoryProvider);
  }

  public static AddStockViewModel newInstance(ProductRepository productRepository,
      StockMovementRepository stockMovementRepository) {
    return new AddStockViewModel(productRepository, stockMovementRepository);
  }
}
