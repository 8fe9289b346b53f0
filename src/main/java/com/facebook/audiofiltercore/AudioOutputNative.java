/*
 * Exposes a long handle to a native peer so native code can link to it.
 */
package com.facebook.audiofiltercore;

/**
 * An output backed by a native peer, which other native parts can link to directly.
 */
public interface AudioOutputNative {
  long getAudioOutputNativeReference();
}
