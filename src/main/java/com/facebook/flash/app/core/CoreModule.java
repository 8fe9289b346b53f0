/*
 * With an empty configure, requiring or including this module adds no bindings and no
 * requirements.
 */
package com.facebook.flash.app.core;

import com.facebook.inject.ModuleBase;

/**
 * Included by the app's graph (FlashBindings), the service's (FlashServiceConfigurator) and
 * required by the gallery's; it binds nothing of its own.
 */
public class CoreModule extends ModuleBase {
  @Override
  protected void configure() {
  }
}
