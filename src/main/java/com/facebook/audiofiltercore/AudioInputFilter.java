/*
 * setInput names the upstream source that read pulls samples from.
 */
package com.facebook.audiofiltercore;

/**
 * An input that reads its samples from another input and changes them on the way.
 */
public interface AudioInputFilter extends AudioInput {
  void setInput(AudioInput input);
}
