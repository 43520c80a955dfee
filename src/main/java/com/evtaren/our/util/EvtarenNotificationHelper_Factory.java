/*
 * Creates a EvtarenNotificationHelper from an Android Context supplied by a Provider. The provider
 * is stored at construction and queried only inside get, once per call, so every get builds a new
 * helper. newInstance skips the provider when a Context is already at hand.
 */
package com.evtaren.our.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EvtarenNotificationHelper_Factory implements Factory<EvtarenNotificationHelper> {
  private final Provider<Context> contextProvider;

  public EvtarenNotificationHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EvtarenNotificationHelper get() {
    return newInstance(contextProvider.get());
  }

  public static EvtarenNotificationHelper_Factory create(Provider<Context> contextProvider) {
    return new EvtarenNotificationHelper_Factory(contextProvider);
  }

  public static EvtarenNotificationHelper newInstance(Context context) {
    return new EvtarenNotificationHelper(context);
  }
}
