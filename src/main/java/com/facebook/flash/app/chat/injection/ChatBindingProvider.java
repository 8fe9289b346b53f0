/*
 * An AutoProvider that builds a new TextFilter on every get call. ChatBindings puts it in
 * singleton scope.
 */
package com.facebook.flash.app.chat.injection;

import com.facebook.inject.AutoProvider;

public final class ChatBindingProvider extends AutoProvider {
  @Override
  public final Object get() {
    return createChatBindings();
  }

  private static TextFilter createChatBindings() {
    return new TextFilter();
  }
}
