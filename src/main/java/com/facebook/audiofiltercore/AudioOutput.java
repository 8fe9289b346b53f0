/*
 * Receives 16-bit PCM in blocks: write takes an array plus a sample count.
 */
package com.facebook.audiofiltercore;

/**
 * A sink of 16-bit PCM samples.
 */
public interface AudioOutput {

  void write(short[] data, int length);

  void flush();
}
