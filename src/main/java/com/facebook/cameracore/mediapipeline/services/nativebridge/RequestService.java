/*
 * Abstract request sender that takes a URL, method, body, and header keys and values as two
 * arrays, with the outcome going to a raw NativeDataPromise.
 */
package com.facebook.cameracore.mediapipeline.services.nativebridge;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.native_bridge.NativeDataPromise;

public abstract class RequestService {
  @DoNotStrip
  public abstract void sendRequest(NativeDataPromise promise, String urlBytes, String methodBytes, String bodyBytes, String[] headerKeys, String[] headerValues);
}
