/*
 * Supplies the ShiftDao from DatabaseModule.provideShiftDao. get reads the AppDatabase provider
 * once per call and asks the database for its DAO; provideShiftDao does the same when a database
 * is at hand, and fails if the module returns null.
 */
package com.evtaren.our.di;

import com.evtaren.our.data.local.AppDatabase;
import com.evtaren.our.data.local.dao.ShiftDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideShiftDaoFactory implements Factory<ShiftDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideShiftDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ShiftDao get() {
    return provideShiftDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvideShiftDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideShiftDaoFactory(databaseProvider);
  }

  public static ShiftDao provideShiftDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideShiftDao(database));
  }
}
