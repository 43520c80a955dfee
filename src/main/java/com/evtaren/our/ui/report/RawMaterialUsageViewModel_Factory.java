/*
 * Builds RawMaterialUsageViewModel instances from a RawMaterialMovementDao, a RawMaterialDao and a
 * PdfService. Each dependency is held as a Provider. get() reads them in constructor order and
 * passes the results to newInstance, which calls the constructor. create wraps the providers
 * unchanged, and newInstance lets the dependencies be passed in directly.
 */
package com.evtaren.our.ui.report;

import com.evtaren.our.data.local.dao.RawMaterialDao;
import com.evtaren.our.data.local.dao.RawMaterialMovementDao;
import com.evtaren.our.service.PdfService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RawMaterialUsageViewModel_Factory implements Factory<RawMaterialUsageViewModel> {
  private final Provider<RawMaterialMovementDao> movementDaoProvider;

  private final Provider<RawMaterialDao> rawMaterialDaoProvider;

  private final Provider<PdfService> pdfServiceProvider;

  public RawMaterialUsageViewModel_Factory(
      Provider<RawMaterialMovementDao> movementDaoProvider,
      Provider<RawMaterialDao> rawMaterialDaoProvider, Provider<PdfService> pdfServiceProvider) {
    this.movementDaoProvider = movementDaoProvider;
    this.rawMaterialDaoProvider = rawMaterialDaoProvider;
    this.pdfServiceProvider = pdfServiceProvider;
  }

  @Override
  public RawMaterialUsageViewModel get() {
    // The movement DAO is read first, then the raw material DAO, then the PDF service. This must
    // match the constructor's parameter order, since two of the values are DAOs and a swap would
    // fail to compile only if their types differ.
    return newInstance(movementDaoProvider.get(), rawMaterialDaoProvider.get(), pdfServiceProvider.get());
  }

  public static RawMaterialUsageViewModel_Factory create(
      Provider<RawMaterialMovementDao> movementDaoProvider,
      Provider<RawMaterialDao> rawMaterialDaoProvider, Provider<PdfService> pdfServiceProvider) {
    return new RawMaterialUsageViewModel_Factory(movementDaoProvider, rawMaterialDaoProvider, pdfServiceProvider);
  }

  /**
   * Performs no validation and no caching. Each call returns a new view model built from exactly
   * the arguments given.
   */
  public static RawMaterialUsageViewModel newInstance(RawMaterialMovementDao movementDao,
      RawMaterialDao rawMaterialDao, PdfService pdfService) {
    return new RawMaterialUsageViewModel(movementDao, rawMaterialDao, pdfService);
  }
}
