/*
 * Stateless frame effect whose isEnabled always returns true, so it needs no setup before use.
 */
package com.facebook.cameracore.effects;

import com.facebook.videocodec.effects.core.model.FrameEffect;

/**
 * Built-in effect that leaves frames as they are; it is always enabled, so the pipeline always has
 * an effect to run.
 */
public final class PassthroughEffect implements FrameEffect {
  @Override
  public final boolean isEnabled() {
    return true;
  }
}
