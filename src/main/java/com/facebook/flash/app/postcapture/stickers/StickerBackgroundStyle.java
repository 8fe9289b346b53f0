/*
 * The three looks a location sticker cycles through, in declaration order.
 */
package com.facebook.flash.app.postcapture.stickers;

enum StickerBackgroundStyle {
  GRADIENT_BACKGROUND, STROKED_GRADIENT, OPAQUE_GRAY
}
