package com.facebook.flash.app.chat.audio;

import android.media.MediaRecorder;

import com.facebook.debug.log.Logger;
import com.facebook.flash.common.FileStorage;

import java.io.File;
import java.io.IOException;

/**
 * Manages recording an audio file to the local filesystem.
 *
 */
public class AudioRecorder {

  private MediaRecorder mediaRecorder;
  private OverlayCallback callback;
  private String outputPath;

  /**
   * set callback interface to OverlayCallback
   *
   * @param callback interface
   */
  public final void setCallback(OverlayCallback callback) {
    this.callback = callback;
  }

  /**
   * initialize MediaRecorder to manage the recording process
   */
  public final void startRecording() {
    // One MediaRecorder is reused; stopRecording resets it so it can be configured again.
    if (mediaRecorder == null) {
      mediaRecorder = new MediaRecorder();
    }

    try {
      // A fresh output path is taken for every recording.
      outputPath = FileStorage.newAudioPath("UPLOADER");
      mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
      mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
      mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
      // AMR narrowband audio at an 8000 Hz sample rate and 12200 bit/s.
      mediaRecorder.setAudioSamplingRate(8000);
      mediaRecorder.setAudioEncodingBitRate(12200);
      mediaRecorder.setOutputFile(outputPath);
      mediaRecorder.prepare();
    } catch (IOException e) {
      // After a failed prepare the recorder is reset and start is not called.
      Logger.error(AudioRecorder.class, "start Recording error: ", e);
      mediaRecorder.reset();
      return;
    }
    mediaRecorder.start();
    if (callback != null) {
      callback.onRecordingStarted();
    }
  }

  /**
   * discards audio and file
   */
  public final void discardRecording() {
    // Stops before deleting so the recorder no longer writes to the file.
    stopRecording();

    // delete file
    if (outputPath != null) {
      new File(outputPath).delete();
    }
    outputPath = null;
  }

  /**
   * finishes recording
   */
  public final void finishRecording() {
    stopRecording();

    // outputPath is null when stopping failed and the file was already deleted
    if (callback != null && outputPath != null) {
      callback.onRecordingFinished(outputPath);
    }
  }

  private void stopRecording() {
    try {
      mediaRecorder.stop();
    } catch (Exception e) {
      // stop throws when nothing usable was recorded; the partial file is removed.
      File file = new File(outputPath);
      if (file.exists()) {
        //noinspection ResultOfMethodCallIgnored
        file.delete();
      }
      // Sets output path to null so that on callback the file won't be read.
      outputPath = null;
    } finally {
      // Returns the recorder to its idle state whether or not stop succeeded.
      mediaRecorder.reset();
    }
  }
}
