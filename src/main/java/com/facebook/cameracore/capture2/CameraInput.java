/*
 * Camera-fed input contract that exposes rotation and facing data objects from the effects core
 * for effects to read.
 */
package com.facebook.cameracore.capture2;

import com.facebook.videocodec.effects.core.data.InputFacingData;
import com.facebook.videocodec.effects.core.data.InputRotationData;

/**
 * A video input fed by a camera, which can tell effects its rotation and facing.
 */
public interface CameraInput {
  InputRotationData getRotationData();

  InputFacingData getFacing();
}
