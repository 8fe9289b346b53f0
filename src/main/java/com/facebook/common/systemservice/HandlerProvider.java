/*
 * Supplies a new Handler on each get(), created on the calling thread, which therefore needs a
 * Looper.
 */
package com.facebook.common.systemservice;

import android.os.Handler;

import com.facebook.inject.AutoProvider;

public final class HandlerProvider extends AutoProvider {
  @Override
public final Object get() {
    return provide();
  }

  private static Handler provide() {
    return SystemServiceLocator.createHandler();
  }
}
