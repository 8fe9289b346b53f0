/*
 * Builds a new FlashServerConfig on each get(); it needs no injected dependencies.
 */
package com.facebook.flash.app.config;

import com.facebook.inject.AutoProvider;

public final class FlashServerConfigProvider extends AutoProvider {
  @Override
  public Object get() {
    return createConfig();
  }
  private static FlashServerConfig createConfig() {
    return new FlashServerConfig();
  }
}
