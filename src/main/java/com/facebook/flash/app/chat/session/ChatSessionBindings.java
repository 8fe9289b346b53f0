/*
 * Requires ServiceModule, then binds ChatSession2 to a ChatSessionProvider in singleton scope, so
 * the app shares one current-chat session object.
 */
package com.facebook.flash.app.chat.session;

import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

import javax.inject.Singleton;

final class ChatSessionBindings {

  static void install(final ModuleBinder binder) {

    binder.require(ServiceModule.class);

    /*
     *   com.facebook.flash.app.chat.session.ChatSession2
     *   ==> javax.inject.Singleton
     */
    binder.bind(ChatSession2.class)
      .toProvider(new ChatSessionProvider())
      .scopedIn(Singleton.class);

  }
}
