/*
 * Supplies the PromoDao from DatabaseModule.providePromoDao. get reads the AppDatabase provider
 * once per call and asks the database for its DAO; providePromoDao does the same when a database
 * is at hand, and fails if the module returns null.
 */
package com.evtaren.our.di;

import com.evtaren.our.data.local.AppDatabase;
import com.evtaren.our.data.local.dao.PromoDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidePromoDaoFactory implements Factory<PromoDao> {
  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvidePromoDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PromoDao get() {
    return providePromoDao(databaseProvider.get());
  }

  public static DatabaseModule_ProvidePromoDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvidePromoDaoFactory(databaseProvider);
  }

  public static PromoDao providePromoDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePromoDao(database));
  }
}
