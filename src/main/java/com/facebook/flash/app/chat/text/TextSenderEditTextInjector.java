/*
 * Member injector that fills a TextSenderEditText with its watcher provider and sender, each
 * resolved through this injector via TextSenderModule.
 */
package com.facebook.flash.app.chat.text;

import com.facebook.inject.MembersInjector;

public final class TextSenderEditTextInjector extends MembersInjector {

  @Override
  public final void injectMembers(Object instance) {
    injectEditText((TextSenderEditText) instance);
  }

  private void injectEditText(TextSenderEditText instance) {
    TextSenderEditText.setDependencies(instance,
        TextSenderModule.provideTextFilterWatcherProvider(this),
        TextSenderModule.provideTextMessageSender(this));
  }

  /**
   * Holds no state, so any two instances compare equal.
   */
  @Override
  public final boolean equals(Object o) {
    return o instanceof TextSenderEditTextInjector;
  }
}
