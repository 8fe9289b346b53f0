/*
 * Abstract base that subclasses fill in with audio and face tracking. processFrame takes a frame
 * plus integer min, max and step arguments and a flag, which a host passes through as given.
 */
package com.facebook.cameracore.mediapipeline.arengineservices.interfaces;

import com.facebook.cameracore.api.Frame;
import com.facebook.cameracore.mediapipeline.dataproviders.facetracker.interfaces.FaceTrackerDataProvider;
import com.facebook.cameracore.mediapipeline.services.audio.interfaces.AudioService;

/**
 * The services an effect engine runs with: audio, face tracking and the camera frames they use.
 */
public abstract class EffectServiceHost {
  /**
   * Null when the host has no audio service.
   */
  public abstract AudioService getAudioService();

  /**
   * Null until a face tracker has been set up.
   */
  public abstract FaceTrackerDataProvider getFaceTracker();

  /**
   * True while the host can take frames.
   */
  public abstract boolean isActive();

  /**
   * A host may drop frames while isActive is false, as FlashEffectServiceHost does.
   */
  public abstract void processFrame(Frame frame, int min, int max, int step, boolean enabled);
}
