package com.facebook.auth.inject;

import com.facebook.inject.ModuleBase;

/**
 * A small replacement for the outside sign-in module, under the name that these modules
 * require. The session itself is the app's (ConnectivityMonitor, bound by its own module), so
 * this one binds nothing.
 */
public class AuthModule extends ModuleBase {
  @Override
  protected void configure() {
  }
}
