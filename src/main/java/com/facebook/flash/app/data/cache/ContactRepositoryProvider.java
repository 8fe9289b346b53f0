/*
 * Builds a new ContactRepository on every get() from the Omnistore session and schema that
 * DataModule provides through this provider.
 */
package com.facebook.flash.app.data.cache;

import com.facebook.flash.app.data.DataModule;
import com.facebook.inject.AutoProvider;

public final class ContactRepositoryProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createRepository();
  }

  private ContactRepository createRepository() {
    return new ContactRepository(DataModule.provideOmnistoreSession(this), DataModule.provideOmnistoreSchema(this));
  }

}
