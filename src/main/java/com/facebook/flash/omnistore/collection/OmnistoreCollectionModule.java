/*
 * ModuleBase subclass whose configure is empty, so installing it adds no bindings.
 */
package com.facebook.flash.omnistore.collection;

import com.facebook.inject.ModuleBase;

/**
 * The module of the sync store's collections. The collections themselves are reached through
 * OmnistoreModule's bindings, so this module binds nothing of its own.
 */
public class OmnistoreCollectionModule extends ModuleBase {

  @Override
  protected void configure() {
  }
}
