/*
 * Binds TextFilter as a singleton created by ChatBindingProvider, after requiring ServiceModule,
 * on the binder it is given.
 */
package com.facebook.flash.app.chat.injection;

import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

import javax.inject.Singleton;

/* package */ final class ChatBindings {
  static void bind(ModuleBinder binder) {
    binder.require(ServiceModule.class);
    binder.bind(TextFilter.class)
        .toProvider(new ChatBindingProvider())
        .inScope(Singleton.class);
  }
}
