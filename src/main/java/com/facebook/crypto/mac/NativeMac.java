package com.facebook.crypto.mac;

import com.facebook.crypto.d.a.a_2;

@a_2
public class NativeMac {
  // pointer to the native context
  @a_2
  private long mCtxPtr;
}
