/*
 * Supplies the long handle of the native peer of a restartable input.
 */
package com.facebook.audiofiltercore;

/**
 * A restartable input backed by a native peer.
 */
public interface RestartableAudioInputNative {
  long getRestartableAudioInputNativeReference();
}
