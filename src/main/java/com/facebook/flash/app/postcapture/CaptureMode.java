/*
 * Holds plain int constants from 0 to 3, one per mode, and the private constructor keeps the class
 * from being instantiated.
 */
package com.facebook.flash.app.postcapture;

/**
 * The editing modes of the post-capture screen: none (the capture as it is), drawing, writing a
 * caption, or picking a sticker.
 */
final class CaptureMode {
  static final int CAMERA = 0;
  static final int DRAW = 1;
  static final int WRITE = 2;
  static final int STICKERS = 3;

  private CaptureMode() {
  }
}
