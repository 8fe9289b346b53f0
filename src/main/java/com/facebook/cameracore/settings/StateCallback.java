/*
 * Reports that an operation finished or failed; StateCallbackDispatcher calls it through a
 * Handler.
 */
package com.facebook.cameracore.settings;

public interface StateCallback {
  void onComplete();

  void onError(Throwable throwable);
}
