/*
 * Abstract service that takes a NativeDataPromise<String> for the city name rather than returning
 * it; mHybridData holds the native peer.
 */
package com.facebook.cameracore.mediapipeline.services.location.interfaces;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.jni.HybridData;
import com.facebook.native_bridge.NativeDataPromise;

public abstract class LocationService {
  @DoNotStrip
  public abstract void getCurrentCityName(NativeDataPromise<String> resultPromise);

  @DoNotStrip protected HybridData mHybridData;
}
