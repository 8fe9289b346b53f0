/*
 * Installs the chat session bindings from ChatSessionBindings.
 */
package com.facebook.flash.app.chat.session;

import com.facebook.inject.ModuleBase;

public class ChatModule extends ModuleBase {

  @Override
  protected void configure() {
    ChatSessionBindings.install(getBinder());
  }
  
}
