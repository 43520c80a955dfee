/*
 * Creates ProductViewModel objects for dependency injection from six providers: product, settings,
 * sync, raw material and recipe repositories plus the user session manager. The constructor or
 * create stores the providers. get pulls one value from each, and newInstance forwards them
 * positionally to the ProductViewModel constructor.
 */
package com.evtaren.our.ui.product;

import com.evtaren.our.data.repository.ProductRepository;
import com.evtaren.our.data.repository.RawMaterialRepository;
import com.evtaren.our.data.repository.RecipeRepository;
import com.evtaren.our.data.repository.SettingsRepository;
import com.evtaren.our.data.repository.SyncRepository;
import com.evtaren.our.data.repository.UserSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductViewModel_Factory implements Factory<ProductViewModel> {
  /**
   * All six provider fields are final and assigned once in the constructor, so a factory never
   * changes which sources it draws from.
   */
  private final Provider<ProductRepository> repositoryProvider;

  private final Provider<UserSessionManager> sessionManagerProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<SyncRepository> syncRepositoryProvider;

  private final Provider<RawMaterialRepository> rawMaterialRepositoryProvider;

  private final Provider<RecipeRepository> recipeRepositoryProvider;

  /**
   * The constructor only stores the providers; no dependency is requested until get is called.
   */
  public ProductViewModel_Factory(Provider<ProductRepository> repositoryProvider,
      Provider<UserSessionManager> sessionManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<RawMaterialRepository> rawMaterialRepositoryProvider,
      Provider<RecipeRepository> recipeRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.rawMaterialRepositoryProvider = rawMaterialRepositoryProvider;
    this.recipeRepositoryProvider = recipeRepositoryProvider;
  }

  @Override
  public ProductViewModel get() {
    // Each call queries all six providers anew, from left to right, and builds a fresh ViewModel.
    // If a provider throws partway, the values already obtained are discarded and no ViewModel is
    // created.
    return newInstance(repositoryProvider.get(), sessionManagerProvider.get(), settingsRepositoryProvider.get(), syncRepositoryProvider.get(), rawMaterialRepositoryProvider.get(), recipeRepositoryProvider.get());
  }

  public static ProductViewModel_Factory create(Provider<ProductRepository> repositoryProvider,
      Provider<UserSessionManager> sessionManagerProvider,
      Provider<SettingsRepository> settingsRepositoryProvider,
      Provider<SyncRepository> syncRepositoryProvider,
      Provider<RawMaterialRepository> rawMaterialRepositoryProvider,
      Provider<RecipeRepository> recipeRepositoryProvider) {
    // This is equivalent to the constructor; the providers are passed through in the same six-slot
    // order.
    return new ProductViewModel_Factory(repositoryProvider, sessionManagerProvider, settingsRepositoryProvider, syncRepositoryProvider, rawMaterialRepositoryProvider, recipeRepositoryProvider);
  }

  /**
   * The parameter order must match the ProductViewModel constructor. Because all six types differ,
   * a wrong order would fail to compile rather than silently miswire.
   */
  public static ProductViewModel newInstance(ProductRepository repository,
      UserSessionManager sessionManager, SettingsRepository settingsRepository,
      SyncRepository syncRepository, RawMaterialRepository rawMaterialRepository,
      RecipeRepository recipeRepository) {
    return new ProductViewModel(repository, sessionManager, settingsRepository, syncRepository, rawMaterialRepository, recipeRepository);
  }
}
