/*
 * Supplies the RecipeDao from DatabaseModule.provideRecipeDao. get reads the AppDatabase provider
 * once per call and asks the database for its DAO; provideRecipeDao does the same when a database
 * is at hand, and fails if the module returns null.
 */
package com.evtaren.our.di;

import com.evtaren.our.data.local.AppDatabase;
import com.evtaren.our.data.local.dao.RecipeDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideRecipeDaoFactory implements Factory<RecipeDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideRecipeDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RecipeDao get() {
    return provideRecipeDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideRecipeDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideRecipeDaoFactory(databaseProvider);
  }

  public static RecipeDao provideRecipeDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRecipeDao(database));
  }
}
