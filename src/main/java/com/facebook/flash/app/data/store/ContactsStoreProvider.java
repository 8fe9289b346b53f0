/*
 * Builds a new ContactsStore on every get() from the FlashDatabase that StoreModule provides.
 */
package com.facebook.flash.app.data.store;

import com.facebook.inject.AutoProvider;

public final class ContactsStoreProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createStore();
  }

  private ContactsStore createStore() {
    return new ContactsStore(StoreModule.provideFlashService(this));
  }
}
