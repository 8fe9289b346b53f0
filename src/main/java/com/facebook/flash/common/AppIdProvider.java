/*
 * Holds nothing: create ignores the injector and returns a new instance on every call.
 */
package com.facebook.flash.common;

import com.facebook.inject.Injector2;

/**
 * Built by its case of StaticDiBindingFactory; nothing asks for it by key or by type.
 */
public final class AppIdProvider {

  private AppIdProvider() {
  }

  public static AppIdProvider create(Injector2 injector) {
    return new AppIdProvider();
  }
}
