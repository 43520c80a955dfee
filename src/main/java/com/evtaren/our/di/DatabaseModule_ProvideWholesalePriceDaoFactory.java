/*
 * Supplies the WholesalePriceDao from DatabaseModule.provideWholesalePriceDao. get reads the
 * AppDatabase provider once per call and asks the database for its DAO; provideWholesalePriceDao
 * does the same when a database is at hand, and fails if the module returns null.
 */
package com.evtaren.our.di;

import com.evtaren.our.data.local.AppDatabase;
import com.evtaren.our.data.local.dao.WholesalePriceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideWholesalePriceDaoFactory implements Factory<WholesalePriceDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideWholesalePriceDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public WholesalePriceDao get() {
    return provideWholesalePriceDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideWholesalePriceDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideWholesalePriceDaoFactory(databaseProvider);
  }

  public static WholesalePriceDao provideWholesalePriceDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideWholesalePriceDao(database));
  }
}
