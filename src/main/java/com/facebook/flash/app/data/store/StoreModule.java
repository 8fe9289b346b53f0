/*
 * Installs the store bindings and resolves FlashDatabase for the stores.
 */
package com.facebook.flash.app.data.store;

import com.facebook.flash.service.database.FlashDatabase;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

public class StoreModule extends ModuleBase {

  @Override
  protected void configure() {
    DataBindings.bind(getBinder());
  }

  public static final FlashDatabase provideFlashService(Injector2 injector) {
    // With BindingFlags.useStaticLookup set, FlashDatabase comes from BindingLookup under
    // FLASH_DATABASE; otherwise the injector's getInstance resolves it by class.
    return BindingFlags.useStaticLookup ? (FlashDatabase) BindingLookup.get(BindingKeys.FLASH_DATABASE, injector) : injector.getInstance(FlashDatabase.class);
  }
}
