/*
 * Writes encoded samples into an MPEG-4 file through MediaMuxer, routing each sample to a track by
 * the MIME type of its format. The constructor adds every given format as a track and starts the
 * muxer, so all tracks must be known up front; finish stops and releases it.
 */
package com.facebook.flash.common.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

@TargetApi(18)
public class MediaMuxerWrapper {

  private static final String TAG = MediaMuxerWrapper.class.getSimpleName();

  private final HashMap<String, Integer> trackIndices = new HashMap<>();
  private final MediaMuxer muxer;

  public MediaMuxerWrapper(String path, MediaFormat... formats) throws IOException {
    muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    for (MediaFormat format : formats) {
      int trackIdx = muxer.addTrack(format);
      trackIndices.put(format.getString(MediaFormat.KEY_MIME), trackIdx);
    }

    muxer.start();
  }

  public final void writeSample(MediaFormat format, ByteBuffer outBuffer,
      MediaCodec.BufferInfo bufferInfo) {
    // Samples whose format MIME type matches no added track are dropped silently.
    Integer idx = trackIndices.get(format.getString(MediaFormat.KEY_MIME));
    if (idx != null) {
      muxer.writeSampleData(idx, outBuffer, bufferInfo);
    }
  }

  public final void finish() {
    muxer.stop();
    muxer.release();
  }
}
