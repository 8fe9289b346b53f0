package com.facebook.api.inject;

import com.facebook.inject.ModuleBase;

/**
 * A small replacement for the outside module of the maker's API client, which the upload bindings
 * require. The app's API calls go through its own NetworkExecutor, so this one binds nothing.
 */
public class ApiModule extends ModuleBase {
  @Override
  protected void configure() {
  }
}
