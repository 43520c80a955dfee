/*
 * Supplies the SupplierDao from DatabaseModule.provideSupplierDao. get reads the AppDatabase
 * provider once per call and asks the database for its DAO; provideSupplierDao does the same when
 * a database is at hand, and fails if the module returns null.
 */
package com.evtaren.our.di;

import com.evtaren.our.data.local.AppDatabase;
import com.evtaren.our.data.local.dao.SupplierDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideSupplierDaoFactory implements Factory<SupplierDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideSupplierDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SupplierDao get() {
    return provideSupplierDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideSupplierDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideSupplierDaoFactory(databaseProvider);
  }

  public static SupplierDao provideSupplierDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSupplierDao(database));
  }
}
