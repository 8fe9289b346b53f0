/*
 * Supplies a newly constructed AvatarColors on every get(), not the instance cached by
 * getInstance.
 */
package com.facebook.flash.app.chat.editgroup;

import com.facebook.inject.AutoProvider;

public final class AvatarColorsProvider extends AutoProvider {
  @Override
  public final Object get() {
    return create();
  }

  private static AvatarColors create() {
    return new AvatarColors();
  }
}
