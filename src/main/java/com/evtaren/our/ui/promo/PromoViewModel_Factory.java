/*
 * Builds PromoViewModel instances for dependency injection. The factory keeps one Provider per
 * constructor dependency, and each get() reads both providers and hands the values to newInstance.
 * create is the static way to wrap the providers, and newInstance can be called directly when the
 * repositories are already at hand.
 */
package com.evtaren.our.ui.promo;

import com.evtaren.our.data.repository.ProductRepository;
import com.evtaren.our.data.repository.PromoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PromoViewModel_Factory implements Factory<PromoViewModel> {
  private final Provider<PromoRepository> promoRepositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  public PromoViewModel_Factory(Provider<PromoRepository> promoRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    this.promoRepositoryProvider = promoRepositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
  }

  @Override
  public PromoViewModel get() {
    // The providers are read in constructor order, promo before product. newInstance always calls
    // the constructor, so every get() returns a new view model, even if the providers reuse their
    // repositories.
    return newInstance(promoRepositoryProvider.get(), productRepositoryProvider.get());
  }

  public static PromoViewModel_Factory create(Provider<PromoRepository> promoRepositoryProvider,
      Provider<ProductRepository> productRepositoryProvider) {
    return new PromoViewModel_Factory(promoRepositoryProvider, productRepositoryProvider);
  }

  public static PromoViewModel newInstance(PromoRepository promoRepository,
      ProductRepository productRepository) {
    return new PromoViewModel(promoRepository, productRepository);
  }
}
