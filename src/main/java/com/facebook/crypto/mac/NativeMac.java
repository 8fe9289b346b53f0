package com.facebook.crypto.mac;

import com.facebook.proguard.annotations.DoNotStrip;

@DoNotStrip
public class NativeMac {
  // pointer to the native context
  @DoNotStrip
  private long mCtxPtr;
}
