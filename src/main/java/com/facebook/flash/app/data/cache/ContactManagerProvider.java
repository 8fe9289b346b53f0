/*
 * Builds a new ContactManager on every get(), taking each dependency from a DataModule provide
 * method with this provider as injector, in the constructor's parameter order.
 */
package com.facebook.flash.app.data.cache;

import com.facebook.flash.app.data.DataModule;
import com.facebook.inject.AutoProvider;

public final class ContactManagerProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createManager();
  }

  private ContactManager createManager() {
    return new ContactManager(DataModule.provideMessageRepository(this), DataModule.provideSessionCache(this),
        DataModule.provideOmnistoreSchema(this), DataModule.provideTaskRunner(this)
        , DataModule.provideMainExecutor(this), DataModule.provideBackgroundExecutor(this)
    );
  }

}
