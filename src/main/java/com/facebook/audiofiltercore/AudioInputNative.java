/*
 * Exposes the native peer as an opaque long reference.
 */
package com.facebook.audiofiltercore;

/**
 * An input backed by a native peer, which other native parts can link to directly.
 */
public interface AudioInputNative {
  long getAudioInputNativeReference();
}
