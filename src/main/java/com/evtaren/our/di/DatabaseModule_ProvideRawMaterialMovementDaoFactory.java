/*
 * Supplies the RawMaterialMovementDao from DatabaseModule.provideRawMaterialMovementDao. get reads
 * the AppDatabase provider once per call and asks the database for its DAO;
 * provideRawMaterialMovementDao does the same when a database is at hand, and fails if the module
 * returns null.
 */
package com.evtaren.our.di;

import com.evtaren.our.data.local.AppDatabase;
import com.evtaren.our.data.local.dao.RawMaterialMovementDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideRawMaterialMovementDaoFactory implements Factory<RawMaterialMovementDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideRawMaterialMovementDaoFactory(
      Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RawMaterialMovementDao get() {
    return provideRawMaterialMovementDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideRawMaterialMovementDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideRawMaterialMovementDaoFactory(databaseProvider);
  }

  public static RawMaterialMovementDao provideRawMaterialMovementDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRawMaterialMovementDao(database));
  }
}
