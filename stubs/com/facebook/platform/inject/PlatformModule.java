package com.facebook.platform.inject;

import com.facebook.inject.ModuleBase;

/**
 * A small replacement for the outside module of the maker's platform services (sharing with its
 * other apps), which the network bindings require. Nothing the app asks for comes from it, so it
 * binds nothing.
 */
public class PlatformModule extends ModuleBase {
  @Override
  protected void configure() {
  }
}
