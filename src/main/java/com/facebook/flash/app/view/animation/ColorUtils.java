/*
 * Blends two ARGB colors linearly, channel by channel.
 */
package com.facebook.flash.app.view.animation;

import android.graphics.Color;

public final class ColorUtils {
  public static int blendColors(int fromColor, int toColor, float weight) {
    float weightLeft = 1.0F - weight;

    // Weight 0 gives fromColor and 1 gives toColor, and each channel is truncated: red 200 to 100
    // at weight 0.25 gives 200*0.75+100*0.25 = 175.
    return Color.argb(
        (int) (Color.alpha(fromColor) * weightLeft + Color.alpha(toColor) * weight),
        (int) (Color.red(fromColor) * weightLeft + Color.red(toColor) * weight),
        (int) (Color.green(fromColor) * weightLeft + Color.green(toColor) * weight),
        (int) (Color.blue(fromColor) * weightLeft + Color.blue(toColor) * weight));
  }
}
