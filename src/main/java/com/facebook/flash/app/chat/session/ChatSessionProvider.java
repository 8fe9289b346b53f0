/*
 * Creates a fresh ChatSession2 with an empty session id on each get call.
 */
package com.facebook.flash.app.chat.session;

import com.facebook.inject.AutoProvider;

public final class ChatSessionProvider extends AutoProvider {

  @Override
  public final Object get() {
    return create();
  }

  private static ChatSession2 create() {
    return new ChatSession2();
  }

}
