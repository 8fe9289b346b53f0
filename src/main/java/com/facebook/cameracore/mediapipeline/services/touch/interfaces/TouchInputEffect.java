/*
 * Touch configuration passed to effects as EffectData. getType tags it as TOUCH_INPUT_CONFIG so
 * consumers can recognize it; touchHandler is fixed at construction.
 */
package com.facebook.cameracore.mediapipeline.services.touch.interfaces;

import com.facebook.videocodec.effects.core.model.EffectData;
import com.facebook.videocodec.effects.core.model.EffectDataType;

/**
 * Effect data that hands effects the touch handler of the preview, or null when there is none.
 */
public final class TouchInputEffect extends EffectData {
  public final TouchHandler touchHandler;

  public TouchInputEffect(TouchHandler touchHandler) {
    this.touchHandler = touchHandler;
  }

  @Override
  public final EffectDataType getType() {
    return EffectDataType.TOUCH_INPUT_CONFIG;
  }
}
