/*
 * A module whose configure binds nothing, so including it adds no bindings.
 */
package com.facebook.flash.app.stories.di;

import com.facebook.inject.ModuleBase;

/**
 * Included by the app's graph (FlashBindings) beside the stories' ProviderModule; it binds
 * nothing of its own.
 */
public class AppModule extends ModuleBase {
  @Override
  protected void configure() {
  }
}
