/*
 * Member injector for AudioMessageView that supplies the audio player and a lazy data manager from
 * ChatModule, resolving both through this injector.
 */
package com.facebook.flash.app.chat.view;

import com.facebook.flash.app.chat.ChatModule;
import com.facebook.inject.MembersInjector;

public final class AudioMessageViewInjector extends MembersInjector {

  @Override
  public final void injectMembers(Object instance) {
    injectAudioView((AudioMessageView) instance);
  }

  private void injectAudioView(AudioMessageView instance) {
    AudioMessageView.injectDependencies(instance, ChatModule.provideAudioPlayer(this),
        ChatModule.provideLazyDataManager(this));
  }

  /**
   * Holds no state, so any two instances compare equal.
   */
  @Override
  public final boolean equals(Object o) {
    return o instanceof AudioMessageViewInjector;
  }
}
