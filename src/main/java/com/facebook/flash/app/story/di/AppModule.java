/*
 * Module whose configure passes its binder to AppModuleBindings.
 */
package com.facebook.flash.app.story.di;

import com.facebook.inject.ModuleBase;

public class AppModule extends ModuleBase {
  @Override
  protected void configure() {
    AppModuleBindings.bindModules(getBinder());
  }
}
