/*
 * Creates PriceRecordViewModel objects for dependency injection from a single PurchaseRepository
 * provider. The provider is stored at construction, and each get call takes one repository from it
 * and passes it to newInstance.
 */
package com.evtaren.our.ui.product;

import com.evtaren.our.data.repository.PurchaseRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PriceRecordViewModel_Factory implements Factory<PriceRecordViewModel> {
  private final Provider<PurchaseRepository> purchaseRepositoryProvider;

  public PriceRecordViewModel_Factory(
      Provider<PurchaseRepository> purchaseRepositoryProvider) {
    this.purchaseRepositoryProvider = purchaseRepositoryProvider;
  }

  @Override
  public PriceRecordViewModel get() {
    // A new ViewModel is built per call. Sharing of the repository depends only on the provider's
    // binding.
    return newInstance(purchaseRepositoryProvider.get());
  }

  public static PriceRecordViewModel_Factory create(
      Provider<PurchaseRepository> purchaseRepositoryProvider) {
    return new PriceRecordViewModel_Factory(purchaseRepositoryProvider);
  }

  /**
   * This is static, so a caller with a repository in hand can construct the ViewModel directly.
   */
  public static PriceRecordViewModel newInstance(PurchaseRepository purchaseRepository) {
    return new PriceRecordViewModel(purchaseRepository);
  }
}
