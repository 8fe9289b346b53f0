package com.facebook.flash.common.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.facebook.flash.common.IoUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(18)
public class SampleExtractor {

  private static final String TAG = SampleExtractor.class.getSimpleName();

  private MediaExtractor extractor;
  private FileInputStream fileStream;
  private int trackIndex;
  private MediaFormat trackFormat;

  /**
   * key is a lower-case MIME prefix such as "video/" or "audio/". Throws IllegalStateException if
   * no track matches.
   */
  public SampleExtractor(String path, String key) throws IOException {
    extractor = new MediaExtractor();
    try {
      extractor.setDataSource(path);
    } catch (IOException e) {
      // Fall back to opening the file ourselves and passing its descriptor
      fileStream = new FileInputStream(path);
      // The stream stays open until release because the extractor reads through its descriptor.
      extractor.setDataSource(fileStream.getFD());
    }
    trackIndex = MediaUtils.selectTrackByMime(extractor, key);
    trackFormat = extractor.getTrackFormat(trackIndex);
  }

  public final void writeAllSamples(MediaMuxerWrapper muxer) {

    // Every sample must fit in this 256 KiB (262,144 byte) buffer.
    ByteBuffer inputBuffer = ByteBuffer.allocate(256 * 1024);

    // Copy samples of the selected track to muxer
    boolean sawEOS = false;

    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

    while (!sawEOS) {
      // readSampleData returns a negative size once no samples remain, which ends the loop.
      bufferInfo.size = extractor.readSampleData(inputBuffer, 0);
      if (bufferInfo.size < 0) {
        sawEOS = true;
      } else {
        if (extractor.getSampleTrackIndex() == trackIndex) {
          bufferInfo.flags = extractor.getSampleFlags();
          bufferInfo.presentationTimeUs = extractor.getSampleTime();

          // bufferInfo.offset stays 0, matching the offset passed to readSampleData.
          muxer.writeSample(trackFormat, inputBuffer, bufferInfo);
          extractor.advance();
        }
      }
    }
  }

  /**
   * Feeds the next sample of the track to the decoder. Returns false once the
   * end of stream has been queued.
   */
  public final boolean feedDecoder(VideoDecoder decoder) {
    // Feeds at most one sample per call. After the end-of-stream buffer has been queued this
    // returns false, and the caller must stop calling.
    final MediaCodec mediaCodec = decoder.getCodec();

    // Wait at most 10000 microseconds for the decoder to provide an input buffer
    int inputBufIndex = mediaCodec.dequeueInputBuffer(10000);
    if (inputBufIndex < 0) {
      // All of the input buffers are in use by the MediaCodec so there's nothing we can do in the
      // input step, but we may still have frames to output and render
      return true;
    }

    ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
    ByteBuffer inputBuffer = inputBuffers[inputBufIndex];

    // Did we already decode the entire input file?
    int chunkSize = extractor.readSampleData(inputBuffer, 0);
    // The end-of-stream buffer has size 0 and time 0.
    if (chunkSize < 0) {
      // We get a chunkSize of -1 when there's no more data can be decoded from the input file.
      // In this case, we signal the end-of-stream to the decoder by placing an empty buffer on the
      // input stream with the flag BUFFER_FLAG_END_OF_STREAM
      mediaCodec.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
      return false;
    } else {
      // Otherwise, place the data we received from the MediaExtractor on the input stream...
      mediaCodec.queueInputBuffer(inputBufIndex, 0, chunkSize, extractor.getSampleTime(),
          extractor.getSampleFlags());
      // ...and move to the next chunk of the video file
      extractor.advance();
    }
    return true;
  }

  /**
   * Closes the fallback stream first, then the extractor; repeat calls do nothing.
   */
  public final void release() {
    if (fileStream != null) {
      IoUtils.closeQuietly(fileStream);
      fileStream = null;
    }
    if (extractor != null) {
      extractor.release();
      extractor = null;
    }
  }

  public final MediaFormat getTrackFormat() {
    return trackFormat;
  }
}
