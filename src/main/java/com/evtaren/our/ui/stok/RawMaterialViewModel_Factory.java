/*
 * Builds RawMaterialViewModel objects from four repositories: raw materials, products, recipes and
 * suppliers. The constructor and create() only store the Providers. Each get() resolves all four
 * and passes them to newInstance in the order the RawMaterialViewModel constructor expects.
 * Nothing is cached, so every get() yields a new view model.
 */
package com.evtaren.our.ui.stok;

import com.evtaren.our.data.repository.ProductRepository;
import com.evtaren.our.data.repository.RawMaterialRepository;
import com.evtaren.our.data.repository.RecipeRepository;
import com.evtaren.our.data.repository.SupplierRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RawMaterialViewModel_Factory implements Factory<RawMaterialViewModel> {
  /**
   * The RawMaterialRepository Provider, kept under the name repositoryProvider, feeds the first
   * constructor argument.
   */
  private final Provider<RawMaterialRepository> repositoryProvider;

  private final Provider<ProductRepository> productRepositoryProvider;

  private final Provider<RecipeRepository> recipeRepositoryProvider;

  private final Provider<SupplierRepository> supplierRepositoryProvider;

  public RawMaterialViewModel_Factory(Provider<RawMaterialRepository> repositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<RecipeRepository> recipeRepositoryProvider,
      Provider<SupplierRepository> supplierRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.recipeRepositoryProvider = recipeRepositoryProvider;
    this.supplierRepositoryProvider = supplierRepositoryProvider;
  }

  @Override
  public RawMaterialViewModel get() {
    // The Providers are asked at call time, in field order, so a failure in any binding surfaces
    // here when the view model is requested, not when the factory is built.
    return newInstance(repositoryProvider.get(), productRepositoryProvider.get(), recipeRepositoryProvider.get(), supplierRepositoryProvider.get());
  }

  public static RawMaterialViewModel_Factory create(
      Provider<RawMaterialRepository> repositoryProvider,
      Provider<ProductRepository> productRepositoryProvider,
      Provider<RecipeRepository> recipeRepositoryProvider,
      Provider<SupplierRepository> supplierRepositoryProvider) {
    return new RawMaterialViewModel_Factory(repositoryProvider, productRepositoryProvider, recipeRepositoryProvider, supplierRepositoryProvider);
  }

  /**
   * All parameter types differ, so reordering the RawMaterialViewModel constructor makes this call
   * fail to compile rather than swap repositories.
   */
  public static RawMaterialViewModel newInstance(RawMaterialRepository repository,
      ProductRepository productRepository, RecipeRepository recipeRepository,
      SupplierRepository supplierRepository) {
    return new RawMaterialViewModel(repository, productRepository, recipeRepository, supplierRepository);
  }
}
