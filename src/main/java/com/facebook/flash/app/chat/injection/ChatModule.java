/*
 * A chat injection module whose configure step hands its binder to ChatBindings.bind.
 */
package com.facebook.flash.app.chat.injection;

import com.facebook.inject.ModuleBase;

/**
 * Module for chat package
 */
public class ChatModule extends ModuleBase {

  @Override
  protected void configure() {
    ChatBindings.bind(this.getBinder());
  }
}
