package com.facebook.drawee.f;

import android.graphics.drawable.Animatable;

/**
 * A small replacement for the outside image library's controller listener (the obfuscated name
 * the app uses): told when the final picture is set, with its image info.
 */
public interface e {
  void a(String id, Object info, Animatable animatable);
}
