/*
 * Maps a position to one of sixteen color resource ids, with -1 selecting plum; getInstance lazily
 * shares one instance, while the public constructor lets providers build separate ones.
 */
package com.facebook.flash.app.chat.editgroup;

import com.facebook.ColorIds;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.base.Preconditions;

/**
 * Defines a set of colors which can be applied to an avatar
 */
@javax.inject.Singleton
public class AvatarColors {

  private static volatile AvatarColors instance;

  /** The color ids used for creating avatars */
  private final int[] avatarColors = {
    ColorIds.flash_sea_foam,
    ColorIds.flash_candy_pink,
    ColorIds.flash_sky_blue,
    ColorIds.flash_ruby,
    ColorIds.flash_lilac,
    ColorIds.flash_avocado,
    ColorIds.flash_sunrise,
    ColorIds.flash_dusty_rose,
    ColorIds.flash_celestial_blue,
    ColorIds.flash_peach,
    ColorIds.flash_mermaid,
    ColorIds.flash_orchid,
    ColorIds.flash_tomato,
    ColorIds.flash_misty_blue,
    ColorIds.flash_emerald,
    ColorIds.flash_gray
  };

  /**
   * The volatile field is checked before and after taking the class lock; the instance is built
   * only when ScopeGuard.enter returns a guard, which is always exited in finally.
   */
  public static final AvatarColors getInstance(final Injector2 injector) {
    if (AvatarColors.instance == null) {
      synchronized (AvatarColors.class) {
        ScopeGuard guard = ScopeGuard.enter(AvatarColors.instance, injector);
        if (guard != null) {
          try {
            injector.getApplicationInjector();
            AvatarColors.instance = new AvatarColors();
          } finally {
            guard.exit();
          }
        }
      }
    }
    return AvatarColors.instance;
  }

  public AvatarColors() {
    Preconditions.checkState(avatarColors.length >= 16);
  }

  /**
   * Positions 0 to 15 index the palette, e.g. 2 gives flash_sky_blue; 16 or more throws, and -1
   * bypasses the array.
   */
  public final int getColor(int position) {
    if (position >= 16) {
      throw new IllegalArgumentException(position + " is not a valid position");
    }
    return position == -1 ? ColorIds.flash_plum : avatarColors[position];
  }
}
