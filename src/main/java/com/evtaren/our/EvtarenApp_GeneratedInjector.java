/*
 * Declares the one method that fills a EvtarenApp instance's injected fields.
 */
package com.evtaren.our;

public interface EvtarenApp_GeneratedInjector {
  void injectEvtarenApp(EvtarenApp evtarenApp);
}
