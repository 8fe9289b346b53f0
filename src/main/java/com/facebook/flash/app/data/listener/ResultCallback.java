/*
 * Receives a finished load as one immutable list.
 */
package com.facebook.flash.app.data.listener;

import com.google.common.collect.ImmutableList;

public interface ResultCallback<T> {
  void onLoaded(ImmutableList<T> result);
}
