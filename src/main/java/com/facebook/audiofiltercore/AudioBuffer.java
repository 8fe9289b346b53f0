package com.facebook.audiofiltercore;

import com.facebook.jni.HybridData;
import com.facebook.soloader.SoLoader;

@com.facebook.proguard.annotations.DoNotStrip
public class AudioBuffer {

  @com.facebook.proguard.annotations.DoNotStrip
  private HybridData mHybridData;

  static {
    // The native library has to be loaded before any native method of this class runs, including
    // initHybrid in the constructor.
    SoLoader.loadLibrary("audiofiltercore");
  }

  private static native HybridData initHybrid();

  public AudioBuffer() {
    // Every instance owns its own native peer, and the native methods below act on that peer.
    mHybridData = initHybrid();
  }

  /** @return The reverse JNI reference to the native object */
  public native long getNativeReference();

  /**
   * Fills buffer with samples in the buffer
   * @param buffer An array to be filled with samples
   */
  public native void getData(short[] buffer);

  /**
   * Sets buffer to contain the passed samples
   * @param buffer The array to be set in buffer
   * @param size The size of array to set
   */
  public native void setData(short[] buffer, int size);

  /**
   * Appends contents of array to the buffer
   * @param buffer The array to be appended to buffer
   * @param size The size of array to append
   */
  public native void appendData(short[] buffer, int size);

  /**
   * Gets number of samples in buffer
   * @return Number of samples in buffer
   */
  public native int getSize();

  /**
   * Resets buffer
   */
  public native void clear();
}
