/*
 * Its configure is empty, so installing it registers no binding or requirement.
 */
package com.facebook.flash.app.components;

import com.facebook.inject.ModuleBase;

/**
 * Included by the app's graph (FlashBindings); it binds nothing of its own.
 */
public class ComponentsModule extends ModuleBase {
  @Override
  protected void configure() {
  }
}
