/*
 * Declares the method that fills a MainActivity instance's injected fields.
 */
package com.evtaren.our;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
