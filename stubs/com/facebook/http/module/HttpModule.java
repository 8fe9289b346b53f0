package com.facebook.http.module;

import com.facebook.inject.ModuleBase;

/**
 * A small replacement for the outside HTTP library's module, which the app's HTTP module
 * requires. The app binds its HTTP clients itself (FlashModule, FlashAppModule), so this one
 * binds nothing.
 */
public class HttpModule extends ModuleBase {
  @Override
  protected void configure() {
  }
}
