/*
 * Builds PurchaseViewModel instances from three injected repositories: purchase, product and
 * supplier. The factory stores one Provider for each. Every get() reads all three providers and
 * passes the values to newInstance, which calls the constructor. create wraps providers without
 * extra logic, and newInstance lets callers supply the repositories themselves. The argument order
 * in get(), create and newInstance must match the constructor.
 */
package com.evtaren.our.ui.purchase;

import com.evtaren.our.data.repository.ProductRepository;
import com.evtaren.our.data.repository.PurchaseRepository;
import com.evtaren.our.data.repository.SupplierRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseViewModel_Factory implements Factory<PurchaseViewModel> {
  private final Provider<PurchaseRepository> purchaseRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<SupplierRepository> supplierRepositoryProvider;

  public PurchaseViewModel_Factory(Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SupplierRepository> supplierRepositoryProvider) {
    this.purchaseRepositoryProvider = purchaseRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.supplierRepositoryProvider = supplierRepositoryProvider;
  }

  @Override
  public PurchaseViewModel get() {
    // Each call reads all three providers in constructor order and builds a new view model.
    // Whether the repositories are shared depends on each provider's own scope.
    return newInstance(purchaseRepositoryProvider.get(), productRepositoryProvider.get(), supplierRepositoryProvider.get());
  }

  public static PurchaseViewModel_Factory create(
      Provider<PurchaseRepository> purchaseRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<SupplierRepository> supplierRepositoryProvider) {
    return new PurchaseViewModel_Factory(purchaseRepositoryProvider, productRepositoryProvider, supplierRepositoryProvider);
  }

  /**
   * No null checks are made here, so any argument, null included, goes straight to the
   * constructor.
   */
  public static PurchaseViewModel newInstance(PurchaseRepository purchaseRepository,
      ProductRepository productRepository, SupplierRepository supplierRepository) {
    return new PurchaseViewModel(purchaseRepository, productRepository, supplierRepository);
  }
}
