package com.facebook.auth.component;

import com.facebook.inject.ModuleBase;

/**
 * A small replacement for the outside module that modules adding an {@link AuthComponent}
 * require. The components are added by those modules, so this one binds nothing.
 */
public class AuthComponentModule extends ModuleBase {
  @Override
  protected void configure() {
  }
}
