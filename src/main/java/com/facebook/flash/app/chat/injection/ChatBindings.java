package com.facebook.flash.app.chat.injection;

import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

import javax.a.e;

/* package */ final class ChatBindings {
  /**
   * Binds TextFilter to one instance per scope, created by ChatBindingProvider.
   */
  static void bind(ModuleBinder binder) {
    binder.require(ServiceModule.class);
    binder.bind(TextFilter.class)
        .toProvider(new ChatBindingProvider())
        .inScope(e.class);
  }
}
