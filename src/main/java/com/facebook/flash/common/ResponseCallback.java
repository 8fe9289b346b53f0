/*
 * Only onSuccess must be implemented; a failure walks onFailure, onError and handleFailure unless
 * an override stops the chain by not calling super.
 */
package com.facebook.flash.common;

/**
 * Result of a request run by AuthSession, delivered on the main thread.
 *
 * Failures arrive at onFailure. Subclasses override onFailure, onError or handleFailure, which
 * are called in that order by default, so any one of them receives the error.
 */
public abstract class ResponseCallback<T> {
  public abstract void onSuccess(T result);

  protected void onFailure(Throwable throwable) {
    onError(throwable);
  }

  protected void onError(Throwable throwable) {
    handleFailure(throwable);
  }

  /**
   * By default the error is ignored.
   */
  protected void handleFailure(Throwable throwable) {
  }
}
