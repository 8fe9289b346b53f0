/*
 * Block transform contract: an activity flag and a call that writes samples into target, given the
 * sample rate.
 */
package com.facebook.audiofiltercore;

/**
 * Changes a block of samples: samples are read and the result is written to target.
 */
public interface SimpleAudioTransform {

  boolean isActive();

  void processSamples(short[] samples, short[] target, int sampleRate);
}
