/*
 * create ignores the injector it is given and returns a new instance on every call; the class
 * holds no state.
 */
package com.facebook.flash.app.extras;

import com.facebook.inject.Injector2;

/**
 * The factory for the extras that the static binding table builds; nothing asks it for anything by
 * key or by type, so it has no members besides its factory method.
 */
public class ExtrasFactory {
  public static final ExtrasFactory create(Injector2 injector) {
    return new ExtrasFactory();
  }
}
