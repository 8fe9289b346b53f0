/*
 * Pairs a FaceTrackerTimeouts config, fixed at construction, with a face-tracker data provider
 * that can be replaced or read back at any time.
 */
package com.facebook.cameracore.mediapipeline.dataproviders.facetracker.holder;

import com.facebook.cameracore.mediapipeline.dataproviders.facetracker.interfaces.FaceTrackerDataProvider;
import com.facebook.cameracore.mediapipeline.dataproviders.facetracker.interfaces.FaceTrackerTimeouts;

public final class FaceTrackerHolder {
  /**
   * Null until setDataProvider is called, and nothing here stops null from being set again.
   */
  private FaceTrackerDataProvider dataProvider;
  private final FaceTrackerTimeouts config;

  public FaceTrackerHolder(FaceTrackerTimeouts faceTrackerTimeouts) {
    this.config = faceTrackerTimeouts;
  }

  public final void setDataProvider(FaceTrackerDataProvider provider) {
    dataProvider = provider;
  }

  public final FaceTrackerDataProvider getDataProvider() {
    return dataProvider;
  }

  public final FaceTrackerTimeouts getConfig() {
    return config;
  }
}
