/*
 * Builds its face tracker holder from the given timeouts and offers no audio service. Activity is
 * worked out again on every call: the host is active only while the holder yields a provider and
 * that provider reports itself ready. processFrame forwards each frame with its arguments
 * unchanged and drops it while the host is inactive.
 */
package com.facebook.cameracore.mediapipeline.arengineservices.flasheffectservicehost;

import com.facebook.cameracore.api.Frame;
import com.facebook.cameracore.mediapipeline.arengineservices.interfaces.EffectServiceHost;
import com.facebook.cameracore.mediapipeline.dataproviders.facetracker.holder.FaceTrackerHolder;
import com.facebook.cameracore.mediapipeline.dataproviders.facetracker.interfaces.FaceTrackerDataProvider;
import com.facebook.cameracore.mediapipeline.dataproviders.facetracker.interfaces.FaceTrackerTimeouts;
import com.facebook.cameracore.mediapipeline.services.audio.interfaces.AudioService;

/**
 * Service host of the app's effects: face tracking through a holder with the given timeouts, and
 * no audio service. Frames go to the face tracker once it is ready.
 */
public final class FlashEffectServiceHost extends EffectServiceHost {
  private final FaceTrackerHolder faceTrackerHolder;

  public FlashEffectServiceHost(FaceTrackerTimeouts faceTrackerTimeouts) {
    this.faceTrackerHolder = new FaceTrackerHolder(faceTrackerTimeouts);
  }

  @Override
  public final AudioService getAudioService() {
    return null;
  }

  @Override
  public final FaceTrackerDataProvider getFaceTracker() {
    return faceTrackerHolder.getDataProvider();
  }

  @Override
  public final boolean isActive() {
    FaceTrackerDataProvider faceTracker = getFaceTracker();
    return faceTracker != null && faceTracker.isFaceTrackerReady();
  }

  @Override
  public final void processFrame(Frame frame, int min, int max, int step, boolean enabled) {
    // getFaceTracker is called again after the check, so the provider is fetched from the holder a
    // second time.
    if (isActive()) {
      getFaceTracker().processFrame(frame, min, max, step, enabled);
    }
  }
}
