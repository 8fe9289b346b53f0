/*
 * Filters sit between a writer and a downstream output, which setOutput sets.
 */
package com.facebook.audiofiltercore;

/**
 * An output that changes the samples written to it and passes them on to another output.
 */
public interface AudioOutputFilter extends AudioOutput {
  void setOutput(AudioOutput output);
}
