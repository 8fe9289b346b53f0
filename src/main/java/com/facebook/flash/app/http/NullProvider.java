package com.facebook.flash.app.http;

import com.facebook.inject.AutoProvider;

/**
 * Provider whose get() always returns null; it is bound here for HttpConfigOverride.
 */
final public class NullProvider extends AutoProvider {
  @Override
  public Object get() {
    return null;
  }
}
