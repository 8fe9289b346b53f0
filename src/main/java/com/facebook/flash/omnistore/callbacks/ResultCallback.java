/*
 * Receives either a result of type T or a failure message.
 */
package com.facebook.flash.omnistore.callbacks;

public interface ResultCallback<T> {
  public void onResult(T element);
  public void onFailure(String error);
}
