/*
 * Lists the modules the location package needs; LocationModule.configure passes its binder here,
 * and no classes are bound.
 */
package com.facebook.flash.app.location;

import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class LocationBindings {

  static void bindModules(ModuleBinder binder) {
    binder.require(ExecutorModule.class);
    binder.require(ServiceModule.class);
  }
}
