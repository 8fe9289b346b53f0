/*
 * Shows a gallery entry's image as the background of a springy button, decoded at the button's
 * size. setPreview records the entry and marks it for decoding; initSpring does the decode once
 * the view has a nonzero width. An entry set before layout is therefore decoded from onSizeChanged
 * instead. A null entry clears the bitmap.
 */
package com.facebook.flash.app.camera.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.facebook.flash.app.view.navigation.SpringyButton;
import com.facebook.flash.app.view.thumbnail.ThumbnailBitmapDrawable;
import com.facebook.flash.common.DisplayUtils;
import com.facebook.flash.common.DrawableBitmaps;

public class GalleryThumbnailButton extends SpringyButton {
  private GalleryEntry preview;
  private boolean needsRefresh;

  private ThumbnailBitmapDrawable placeholder =
      new ThumbnailBitmapDrawable(this, DisplayUtils.dpToPx(8), 0);

  public GalleryThumbnailButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackground(placeholder);
  }

  public void setPreview(GalleryEntry preview) {
    // The same reference is ignored, so repeated calls do not decode again.
    if (this.preview != preview) {
      this.preview = preview;
      if (preview == null) {
        placeholder.setBitmap(null);
        return;
      }

      needsRefresh = true;
      initSpring();
    }
  }

  private void initSpring() {
    // A zero width means the view is not yet laid out; the flag stays set and onSizeChanged
    // retries.
    if (needsRefresh && getWidth() != 0) {
      needsRefresh = false;

      String path =
          preview.getThumbnailPath() != null ? preview.getThumbnailPath() : preview.getPath();

      // Decodes synchronously on the calling thread, using the thumbnail path when there is one
      // and the full file otherwise.
      Bitmap b = DrawableBitmaps.decodeBitmap(path, getWidth(), getHeight());
      placeholder.setBitmap(b);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    initSpring();
  }
}
