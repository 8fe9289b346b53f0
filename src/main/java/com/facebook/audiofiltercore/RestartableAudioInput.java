/*
 * Adds elapsed-time reporting and a restart, which may fail with IOException, to an input.
 */
package com.facebook.audiofiltercore;

import java.io.IOException;

/**
 * An input that can be played again from its start.
 */
public interface RestartableAudioInput extends AudioInput {

  /** @return The time read so far, in seconds */
  double getTimeElapsed();

  void restart() throws IOException;
}
