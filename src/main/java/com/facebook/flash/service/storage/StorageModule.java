/*
 * A module whose configure is empty.
 */
package com.facebook.flash.service.storage;

import com.facebook.inject.ModuleBase;

/**
 * The storage module that the upload bindings require. The upload classes keep their files
 * through FileStorage and their records in databases bound by their own modules, so nothing is
 * bound here.
 */
public class StorageModule extends ModuleBase {
  /**
   * Because nothing is bound here, installing this module adds no bindings and overrides none.
   */
  @Override
  protected void configure() {
  }
}
