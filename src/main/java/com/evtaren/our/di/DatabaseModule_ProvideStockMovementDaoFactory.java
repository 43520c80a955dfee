/*
 * Supplies the StockMovementDao from DatabaseModule.provideStockMovementDao. get reads the
 * AppDatabase provider once per call and asks the database for its DAO; provideStockMovementDao
 * does the same when a database is at hand, and fails if the module returns null.
 */
package com.evtaren.our.di;

import com.evtaren.our.data.local.AppDatabase;
import com.evtaren.our.data.local.dao.StockMovementDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideStockMovementDaoFactory implements Factory<StockMovementDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideStockMovementDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public StockMovementDao get() {
    return provideStockMovementDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideStockMovementDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideStockMovementDaoFactory(databaseProvider);
  }

  public static StockMovementDao provideStockMovementDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideStockMovementDao(database));
  }
}
