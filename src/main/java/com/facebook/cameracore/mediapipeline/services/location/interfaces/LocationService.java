package com.facebook.cameracore.mediapipeline.services.location.interfaces;

import com.facebook.a.a.a_2;
import com.facebook.jni.HybridData;
import com.facebook.native_bridge.NativeDataPromise;

public abstract class LocationService {
  /**
   * The city name arrives through the promise, not as a return value.
   */
  @a_2
  public abstract void getCurrentCityName(NativeDataPromise<String> resultPromise);

  @a_2 protected HybridData mHybridData;
}
