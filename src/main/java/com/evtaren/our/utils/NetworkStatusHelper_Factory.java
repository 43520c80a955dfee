/*
 * Creates a NetworkStatusHelper from an Android Context obtained through a Provider. create and
 * the constructor only keep the provider, and each get resolves a Context and builds a fresh
 * helper through newInstance.
 */
package com.evtaren.our.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkStatusHelper_Factory implements Factory<NetworkStatusHelper> {
  private final Provider<Context> contextProvider;

  public NetworkStatusHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkStatusHelper get() {
    return newInstance(contextProvider.get());
  }

  public static NetworkStatusHelper_Factory create(Provider<Context> contextProvider) {
    return new NetworkStatusHelper_Factory(contextProvider);
  }

  public static NetworkStatusHelper newInstance(Context context) {
    return new NetworkStatusHelper(context);
  }
}
