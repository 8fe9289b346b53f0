/*
 * Owns a MediaCodec that subclasses create; release stops and frees it, then nulls the field so
 * later calls do nothing.
 */
package com.facebook.flash.common.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;

@TargetApi(18)
public class CodecHolder {
  protected MediaCodec codec;

  public final void start() {
    codec.start();
  }

  public final void release() {
    if (codec != null) {
      codec.stop();
      codec.release();
      codec = null;
    }
  }

  final MediaCodec getCodec() {
    return codec;
  }
}
