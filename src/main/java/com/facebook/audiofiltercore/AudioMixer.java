/*
 * Sits in front of another output: each write adds every input's samples to the incoming data,
 * sample by sample, and forwards the sum. Inputs are kept in insertion order, with their optional
 * callbacks, under the instance lock that all the methods share.
 */
package com.facebook.audiofiltercore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mixes its inputs into the samples written to it and passes the sum to its output. An input that
 * returns fewer samples than asked for is used up: it leaves the mixer and its completion
 * callback runs.
 */
public class AudioMixer implements AudioOutput {

  public interface CompletionCallback {
    void onComplete();
  }

  /**
   * Re-adding an input replaces its callback and keeps its place in the order; a null callback is
   * allowed.
   */
  private final Map<AudioInput, CompletionCallback> inputs =
      new LinkedHashMap<AudioInput, CompletionCallback>();
  private AudioOutput output;
  /**
   * Both buffers grow together to the largest length written and never shrink. mixBuffer is what
   * the output receives, so the next write overwrites it.
   */
  private short[] mixBuffer = new short[0];
  private short[] readBuffer = new short[0];

  public synchronized void setOutput(AudioOutput output) {
    this.output = output;
  }

  public synchronized void addInput(AudioInput input, CompletionCallback callback) {
    inputs.put(input, callback);
  }

  public synchronized void removeInput(AudioInput input) {
    inputs.remove(input);
  }

  @Override
  public void write(short[] data, int length) {
    List<CompletionCallback> completed = new ArrayList<CompletionCallback>();
    synchronized (this) {
      if (mixBuffer.length < length) {
        mixBuffer = new short[length];
        readBuffer = new short[length];
      }
      // Starting from a copy of data means that a write with no inputs passes the data through
      // unchanged.
      System.arraycopy(data, 0, mixBuffer, 0, length);
      List<AudioInput> finished = new ArrayList<AudioInput>();
      for (Map.Entry<AudioInput, CompletionCallback> entry : inputs.entrySet()) {
        int read = entry.getKey().read(readBuffer, length);
        for (int i = 0; i < read; i++) {
          // Only the samples the input returned are added: a data sample of 1000 plus an input
          // sample of 500 gives clip(1500).
          mixBuffer[i] = AudioSourceTransform.clip(mixBuffer[i] + readBuffer[i]);
        }
        if (read < length) {
          finished.add(entry.getKey());
          if (entry.getValue() != null) {
            completed.add(entry.getValue());
          }
        }
      }
      // Removal waits until iteration ends, because removing from the map inside the loop would
      // throw ConcurrentModificationException.
      for (AudioInput input : finished) {
        inputs.remove(input);
      }
      if (output != null) {
        output.write(mixBuffer, length);
      }
    }
    // Callbacks run outside the lock, since they may remove or close inputs themselves.
    for (CompletionCallback callback : completed) {
      callback.onComplete();
    }
  }

  @Override
  public synchronized void flush() {
    if (output != null) {
      output.flush();
    }
  }

  /** Drops every input and the output; the inputs are not closed here. */
  public synchronized void close() {
    inputs.clear();
    output = null;
  }
}
