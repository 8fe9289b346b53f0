package com.facebook.cameracore.mediapipeline.encoding;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.os.Build;

import com.facebook.cameracore.settings.CaptureMarker;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * This class provides muxing capabilities for muxing the audio and video encoder outputs and writes
 * them to the files. And also has functionality to split the audio and video sample handing to
 * prevent mixing them into the same file.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class SegmentedRecorder implements SampleSink {

  /**
   * Stored here and applied only when a video segment starts, so a change affects the next
   * segment.
   */
  private int rotation = 0;
  private Muxer videoMuxer; /*muxer for video samples*/
  private final Muxer audioMuxer; /*muxer for audio samples*/
  private final File tempDir; /*dir for generated segments while recording*/

  private volatile boolean videoSegmentStarted; /*determines if video muxer has started*/
  private volatile boolean videoSegmentStopped; /*determines if video muxer has stopped*/
  private volatile boolean audioSegmentStarted; /*determines if audio muxer has started*/
  private volatile boolean audioSegmentStopped; /*determines if audio muxer has stopped*/
  /**
   * While this is set, samples passed to writeVideoSample go into the video segment instead of the
   * audio muxer.
   */
  private volatile boolean segmentSwitchPending; /*set while audio samples go into the video segment*/

  private File videoSegmentFile; /* holds the recently written video output segment*/
  private File audioSegmentFile; /* holds the recently written audio output segment*/

  private int segmentCount;
  private final boolean audioEnabled;
  private final AudioEncoder callback; /*Callback for audio encoder*/
  private final MediaRecorderSource source; /*MediaRecorder source*/
  private final CaptureMarker listener; /*segmented recording callback*/

  /*
   * Constructor - creates an instance of SegmentedRecorder.
   */
  public SegmentedRecorder(
      final AudioEncoder call,
      final MediaRecorderSource src,
      final Context context,
      final CaptureMarker crl,
      final boolean audioEnabled) {
    callback = call;
    source = src;
    if (crl == null) {
      throw new IllegalArgumentException("SegmentedRecordingCallback should not be null");
    }
    listener = crl;
    this.audioEnabled = audioEnabled;
    tempDir = new File(context.getFilesDir(), "temp_videos");

    /* create video file muxer and audio file muxer */
    videoMuxer = MuxerFactory.createMuxer();
    audioMuxer = MuxerFactory.createMuxer();
  }

  /*
   * stop any audio and video segments that haven't stopped yet
   */
  @Override
  public synchronized void start() {

    if (audioSegmentStarted) {
      audioMuxer.stop();
      // Each stopped segment counts once toward segmentCount.
      segmentCount++;
    }
    audioSegmentStarted = false;
    audioSegmentStopped = true;

    if (videoSegmentStarted) {
      videoMuxer.stop();
      segmentCount++;

      boolean switchPending = segmentSwitchPending;
    }
    videoSegmentStarted = false;
    videoSegmentStopped = true;

    segmentSwitchPending = false;
  }

  /* muxing for audio samples; they go to the video segment while a segment switch is pending */
  @Override
  public void writeVideoSample(final ByteBuffer buf, final MediaCodec.BufferInfo bufferInfo)
      throws IOException {
    // The pending check is synchronized so it cannot interleave with rotateVideoSegment.
    synchronized (this) {
      if (segmentSwitchPending && audioEnabled) {
        if (videoSegmentStarted) {
          videoMuxer.writeVideoSample(buf, bufferInfo);
        }
        return;
      }
    }

    // The audio segment opens lazily on the first sample. Samples are dropped until both formats
    // are known and the segment has started.
    synchronized (this) {
      if (!audioSegmentStarted) {
        startAudioSegment();
        if (!audioSegmentStarted) {
          return;
        }
      }

      audioMuxer.writeVideoSample(buf, bufferInfo);
    }
  }

  /* muxing for video samples; each key frame rotates the video segment */
  @Override
  public void writeAudioSample(final ByteBuffer buf, final MediaCodec.BufferInfo bufferInfo)
      throws IOException {
    // A key-frame flag starts a new video segment, so each segment begins on a key frame.
    final boolean keyFrame = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0;
    if (keyFrame) {
      rotateVideoSegment();
    }

    // Samples are dropped while no video segment is running.
    if (videoSegmentStarted) {
      videoMuxer.writeAudioSample(buf, bufferInfo);
    }
  }

  @Override
  public void setOrientation(final int rotation) {
    this.rotation = rotation;
  }

  /* rotate video segments by starting/stopping the video muxers */
  private synchronized void rotateVideoSegment() throws IOException {
    // If a segment is running, it is closed and counted. A fresh muxer is created only when a
    // switch was pending.
    if (videoSegmentStarted) {

      videoMuxer.stop();
      videoSegmentStarted = false;
      segmentCount++;

      if (segmentSwitchPending) {
        videoMuxer = MuxerFactory.createMuxer();
        segmentSwitchPending = false;
      }
    } else {
      // With no segment running, the next segment is marked as a switch, so it also takes the
      // track from callback.
      segmentSwitchPending = true;
    }

    startVideoSegment();
  }

  private synchronized void startAudioSegment() throws IOException {
    // Opens a segment only once, never after stop, and only when both formats are available.
    if (!audioSegmentStarted
        && !audioSegmentStopped
        && callback.getFormat() != null
        && source.getFormat() != null) {

      audioSegmentFile = createSegmentFile("RECORDED_AUDIO_SEG_", ".mp4");
      if (audioSegmentFile != null) {
        audioMuxer.open(audioSegmentFile.getAbsolutePath());
        audioMuxer.addVideoTrack(callback.getFormat());
        audioMuxer.start();
        audioSegmentStarted = true;
      }
    }
  }

  private synchronized void startVideoSegment() throws IOException {
    if (!videoSegmentStarted
        && !videoSegmentStopped
        && callback.getFormat() != null
        && source.getFormat() != null) {

      videoSegmentFile = createSegmentFile("RECORDED_VIDEO_SEG_", ".mp4");
      if (videoSegmentFile != null) {
        videoMuxer.open(videoSegmentFile.getAbsolutePath());
        videoMuxer.addAudioTrack(source.getFormat());
        // The second track is added only for a switch segment with audio on, so audio samples can
        // be routed into it.
        if (segmentSwitchPending && audioEnabled) {
          videoMuxer.addVideoTrack(callback.getFormat());
        }

        // Orientation must be set before start, so it takes effect for the whole segment.
        videoMuxer.setOrientation(rotation);
        videoMuxer.start();
        videoSegmentStarted = true;
      }
    }
  }

  /* creates and returns a temporary file */
  private File createSegmentFile(final String partialFilename, final String suffix)
      throws IOException {
    if (!tempDir.exists()) {
      tempDir.mkdirs();
    }

    // The name uses the current time in milliseconds. Two calls in the same millisecond with the
    // same prefix give the same file.
    final String filename = partialFilename + System.currentTimeMillis() + suffix;
    final File newFile = new File(tempDir, filename);
    // The return value of createNewFile is ignored, so an existing file is reused.
    newFile.createNewFile();
    return newFile;
  }
}
