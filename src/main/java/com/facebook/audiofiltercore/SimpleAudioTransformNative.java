/*
 * Supplies the long handle of the native peer of a transform.
 */
package com.facebook.audiofiltercore;

/**
 * A transform backed by a native peer.
 */
public interface SimpleAudioTransformNative {
  long getSimpleAudioTransformNativeReference();
}
