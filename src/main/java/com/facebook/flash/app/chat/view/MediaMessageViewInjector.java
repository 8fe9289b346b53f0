/*
 * Member injector for MediaMessageView that supplies the contact store from ChatModule, resolved
 * through this injector.
 */
package com.facebook.flash.app.chat.view;

import com.facebook.flash.app.chat.ChatModule;
import com.facebook.inject.MembersInjector;

public final class MediaMessageViewInjector extends MembersInjector {

  @Override
  public final void injectMembers(Object instance) {
    injectMediaView((MediaMessageView) instance);
  }

  private void injectMediaView(MediaMessageView instance) {
    MediaMessageView.injectChatDataStore(instance, ChatModule.provideContactStore(this));
  }

  /**
   * Holds no state, so any two instances compare equal.
   */
  @Override
  public final boolean equals(Object o) {
    return o instanceof MediaMessageViewInjector;
  }
}
