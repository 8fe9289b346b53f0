/*
 * Drives press-and-hold voice recording from the microphone button. Touch events toggle the
 * recording UI and tell a VoiceOverlay to start, cancel or finish recording. Finished recordings
 * come back through RecordingListener and are uploaded as messages to the bound conversation. bind
 * must run before any touch, since it installs the touch listener and supplies the views and
 * resources the handlers use; release detaches the listener and drops those views.
 */
package com.facebook.flash.app.chat.audio;

import android.content.res.Resources;
import android.media.MediaMetadataRetriever;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.DimenIds;
import com.facebook.DrawableResources;
import com.facebook.debug.log.Logger;
import com.facebook.inject.Injector2;
import com.facebook.flash.app.chat.text.TextSenderEditText;
import com.facebook.flash.app.data.model.Conversation;
import com.facebook.flash.app.postcapture.send.MediaUploader;
import com.facebook.flash.common.Channel2;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class VoiceController implements RecordingListener {

  VoiceOverlay overlay;

  /**
   * Drag distance in pixels past which the recording is cancelled; set in bind.
   */
  float maxSwipe;

  float downX;

  /**
   * True from ACTION_DOWN until the first endRecording, so later UP, CANCEL or MOVE events, or
   * stop, can't end the same recording twice.
   */
  boolean touchActive;

  private Resources resources;

  private Conversation conversation;

  private ImageView regularButton;

  private ImageView micButton;

  private TextView recordingLabel;

  private TextSenderEditText textInput;

  private MediaUploader sender;

  public VoiceController(MediaUploader sender) {
    this.sender = sender;
  }

  public static final VoiceController create(Injector2 injector) {
    return new VoiceController(AudioModule.providePostCaptureSender(injector));
  }

  public final void bind(
      Resources resources,
      Conversation conversation,
      ImageView regularButton,
      ImageView micButton,
      VoiceOverlay overlay,
      TextView recordingLabel,
      TextSenderEditText textInput) {
    this.resources = resources;
    this.conversation = conversation;
    this.regularButton = regularButton;
    this.micButton = micButton;
    this.micButton.setOnTouchListener(touchListener);
    this.overlay = overlay;
    this.overlay.setListener(this);
    this.recordingLabel = recordingLabel;
    this.textInput = textInput;

    maxSwipe =
        this.resources.getDimensionPixelSize(DimenIds.voice_video_max_swipe_distance);
  }

  /**
   * Cancels and discards a recording still held down; does nothing when no touch is active.
   */
  public final void stop() {
    if (touchActive) {
      endRecording(true);
    }
  }


  public final void release() {
    resources = null;
    regularButton = null;
    micButton.setOnTouchListener(null);
    micButton = null;
    overlay = null;
    recordingLabel = null;
    textInput = null;
  }


  private final View.OnTouchListener touchListener = new View.OnTouchListener() {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        endRecording(false);
        return true;
      } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
        endRecording(true);
        return true;
      } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
        touchActive = true;
        downX = event.getX();
        setRecordingUi(true);
        return true;
      } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
        float currentX = event.getX();
        float delta = currentX - downX;
        overlay.setSwipeDistance(delta);
        overlay.setTranslationX(currentX - downX);
        if (Math.abs(delta) > maxSwipe) {
          endRecording(true);
        }
        return true;
      }

      return false;
    }
  };

  /**
   * setRecordingUi(false) calls overlay.setRecording(false), which does not stop the recorder. The
   * recorder is stopped afterwards by cancelRecording, which discards the file, or by
   * finishRecording, which delivers it.
   */
  private void endRecording(boolean cancel) {
    if (touchActive) {
      touchActive = false;
      setRecordingUi(false);

      if (cancel) {
        overlay.cancelRecording();
      } else {
        overlay.finishRecording();
      }
    }
  }

  private void setRecordingUi(boolean active) {
    micButton.setImageDrawable(
        active
            ? resources.getDrawable(DrawableResources.voice_record_active)
            : resources.getDrawable(DrawableResources.voice_record_regular));
    overlay.setRecording(active);
    overlay.setVisibility(active ? View.VISIBLE : View.GONE);
    overlay.setTranslationX(0);
    overlay.setSwipeDistance(0);
    recordingLabel.setVisibility(active ? View.VISIBLE : View.GONE);
    regularButton.setVisibility(active ? View.INVISIBLE : View.VISIBLE);
    textInput.setVisibility(active ? View.INVISIBLE : View.VISIBLE);
    if (!active) {
      textInput.requestFocus();
    }
  }

  @Override
  public final void onRecordingFinished(String path) {
    submitRecording(path);
  }

  @Override
  public final void onRecordingCancelled() {
    // Reached when the overlay's 12 second timeout fires. While the touch is held, this finishes
    // rather than discards, so the audio so far comes back through onRecordingFinished and is
    // sent.
    endRecording(false);
  }

  /**
   * Sends only when the file exists. The duration in milliseconds comes from the file's metadata
   * and stays -1 if reading or parsing fails, e.g. when parseInt gets null. The one recipient is
   * the bound conversation's id, on the MESSAGE channel.
   */
  private void submitRecording(String audiPath) {
    File file = new File(audiPath);
    if (file.exists()) {
      MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

      int audioDuration = -1;
      try {
        mediaMetadataRetriever.setDataSource(audiPath);
        audioDuration =
            Integer.parseInt(
                mediaMetadataRetriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
      } catch (Exception e) {
        Logger.warn("AudioController", "failed to get audio duration", e);
      } finally {
        try {
          mediaMetadataRetriever.release();
        } catch (java.io.IOException e) {
          Logger.warn("AudioController", "failed to release the metadata retriever", e);
        }
      }

      Set<String> recipients = new HashSet<String>();
      recipients.add(conversation.getId());

      Set<Channel2> destinations = new HashSet<Channel2>();
      destinations.add(Channel2.MESSAGE);

      sender.enqueueVideo(file, recipients, audioDuration, destinations);
    }
  }
}
