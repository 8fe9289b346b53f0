/*
 * Photo variant of the save task: its background step asks FileStorage to scan a newly created
 * photo path from MediaPaths, and notifyCancelled returns the photo extension. SaveTask shows the
 * toasts.
 */
package com.facebook.flash.app.postcapture;

import android.content.Context;
import android.view.View;

import com.facebook.flash.common.FileStorage;
import com.facebook.flash.common.MediaPaths;
import com.facebook.flash.common.MediaType;

import java.io.IOException;

public abstract class PhotoSaveTask extends SaveTask {
  public PhotoSaveTask(Context context, View view) {
    super(context, view);
  }

  @Override
  protected final String notifyCancelled() {
    return MediaType.PHOTO.extension;
  }

  @Override
  protected final Void doInBackground() throws IOException {
    FileStorage.scanMediaFile(context, MediaPaths.newPhotoFile());
    return null;
  }
}
