/*
 * One-way flag: initialize sets it, nothing here clears it, and isEnabled reports it.
 */
package com.facebook.cameracore.effects;

import com.facebook.videocodec.effects.core.model.FrameEffect;

/**
 * Built-in effect backed by bundled resources; it is enabled once initialized.
 */
public final class ResourceEffect implements FrameEffect {
  /**
   * False by default, so a new instance starts out disabled.
   */
  private boolean initialized;

  public final void initialize() {
    initialized = true;
  }

  @Override
  public final boolean isEnabled() {
    return initialized;
  }
}
