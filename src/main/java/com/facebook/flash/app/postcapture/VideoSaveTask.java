/*
 * Video variant of the save task. Its background step exports the file at the given path to the
 * gallery as VIDEO, and notifyCancelled returns the video extension. SaveTask turns the result or
 * any IOException into a toast.
 */
package com.facebook.flash.app.postcapture;

import android.content.Context;
import android.view.View;

import com.facebook.flash.common.FileStorage;
import com.facebook.flash.common.MediaType;

import java.io.IOException;

public abstract class VideoSaveTask extends SaveTask {

  private final String videoPath;

  public VideoSaveTask(Context context, View view, String videoPath) {
    super(context, view);
    this.videoPath = videoPath;
  }

  @Override
  protected final String notifyCancelled() {
    return MediaType.VIDEO.extension;
  }

  @Override
  protected final Void doInBackground() throws IOException {
    FileStorage.exportToGallery(context, videoPath, MediaType.VIDEO);
    return null;
  }
}
