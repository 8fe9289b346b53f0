/*
 * The ordinals are written as bytes, so the order of the constants must stay fixed.
 */
package com.facebook.flash.common;

/**
 * Where uploaded media was captured; the ordinal is the media source byte of a message (0 the
 * camera, 1 the gallery).
 */
public enum MediaSource {
  CAMERA,
  GALLERY,
}
