/*
 * Supplies the PurchaseDao from DatabaseModule.providePurchaseDao. get reads the AppDatabase
 * provider once per call and asks the database for its DAO; providePurchaseDao does the same when
 * a database is at hand, and fails if the module returns null.
 */
package com.evtaren.our.di;

import com.evtaren.our.data.local.AppDatabase;
import com.evtaren.our.data.local.dao.PurchaseDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidePurchaseDaoFactory implements Factory<PurchaseDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvidePurchaseDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PurchaseDao get() {
    return providePurchaseDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvidePurchaseDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvidePurchaseDaoFactory(databaseProvider);
  }

  public static PurchaseDao providePurchaseDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePurchaseDao(database));
  }
}
