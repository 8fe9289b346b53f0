package com.facebook.auth.core;

import com.facebook.inject.ModuleBase;

/**
 * A small replacement for the outside sign-in module, under the name that the typing
 * bindings require. The session itself is the app's (ConnectivityMonitor), so this one binds
 * nothing.
 */
public class AuthModule extends ModuleBase {
  @Override
  protected void configure() {
  }
}
