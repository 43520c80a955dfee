/*
 * Supplies the RawMaterialDao from DatabaseModule.provideRawMaterialDao. get reads the AppDatabase
 * provider once per call and asks the database for its DAO; provideRawMaterialDao does the same
 * when a database is at hand, and fails if the module returns null.
 */
package com.evtaren.our.di;

import com.evtaren.our.data.local.AppDatabase;
import com.evtaren.our.data.local.dao.RawMaterialDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideRawMaterialDaoFactory implements Factory<RawMaterialDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideRawMaterialDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RawMaterialDao get() {
    return provideRawMaterialDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideRawMaterialDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideRawMaterialDaoFactory(databaseProvider);
  }

  public static RawMaterialDao provideRawMaterialDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRawMaterialDao(database));
  }
}
