/*
 * Module whose configure hands the binder to LocationBindings, which only requires other modules.
 */
package com.facebook.flash.app.location;

import com.facebook.inject.ModuleBase;

public class LocationModule extends ModuleBase {

  @Override
  protected void configure() {
    LocationBindings.bindModules(getBinder());
  }
}
