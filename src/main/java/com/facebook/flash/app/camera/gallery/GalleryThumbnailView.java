/*
 * A square grid cell that shows one gallery entry through the drawee image pipeline and scales
 * while pressed. onMeasure fixes the height to the width and records matching resize options.
 * setGalleryCacheEntry builds an image request with those options for the entry's thumbnail, or
 * for the full file. setImageURI and setImageBitmap throw UnsupportedOperationException, leaving
 * setGalleryCacheEntry as the way this class loads images. A press spring together with
 * ScaleSpringListener drives the scale.
 */
package com.facebook.flash.app.camera.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.ColorIds;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.common.FileStorage;

public final class GalleryThumbnailView extends GenericDraweeView {
  private com.facebook.imagepipeline.d.d resizeOptions;
  private com.facebook.rebound.e pressSpring;
  private GalleryEntry entry;
  /**
   * Kept in a field so the same listener object is handed to pressSpring both on attach and on
   * detach.
   */
  private ScaleSpringListener scaleListener = new ScaleSpringListener(this);

  public GalleryThumbnailView(Context context) {
    super(context);

    setBackgroundColor(
        android.support.v4.content.ContextCompat.getColor(context, ColorIds.gallery_placeholder_color));

    pressSpring = ViewAnimations.createSpring();
    setClickable(true);
  }

  @Override
  public final void setPressed(boolean pressed) {
    super.setPressed(pressed);
    // Passes 0.95 when pressed and 1.0 when released; ScaleSpringListener applies spring.c() to
    // both scale axes.
    pressSpring.a(pressed ? 0.95 : 1.0);
  }

  @Override
  protected final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Paired with the b call in onDetachedFromWindow, which uses the same listener instance.
    pressSpring.a(scaleListener);
  }

  @Override
  protected final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    pressSpring.b(scaleListener);
  }

  // Square cells: the height follows the measured width.
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int width = MeasureSpec.getSize(widthMeasureSpec);
    final int height = width;

    // Recreated on each measure; setGalleryCacheEntry reads whatever was last stored here, which
    // is null before the first measure.
    this.resizeOptions = new com.facebook.imagepipeline.d.d(width, height);

    setMeasuredDimension(width, height);
  }

  @Override
  public final void setImageURI(Uri uri) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void setImageBitmap(Bitmap bitmap) {
    throw new UnsupportedOperationException();
  }

  public final void setGalleryCacheEntry(GalleryEntry entry) {
    // Binding the same object again is skipped, so the request is not rebuilt.
    if (this.entry != entry) {
      this.entry = entry;

      // Prefers the thumbnail path and falls back to the full image when the media query found no
      // thumbnail.
      final String path = entry.getThumbnailPath() != null ? entry.getThumbnailPath() :
          entry.getPath();

      final com.facebook.imagepipeline.k.c_2 requestBuilder =
          com.facebook.imagepipeline.k.e.a(
                  Uri.parse(FileStorage.joinPath(FileStorage.FILE_PREFIX, path)))
              .a(this.resizeOptions)
              .a(com.facebook.imagepipeline.k.a_2.SMALL)
              .n();

      // The current controller goes into the builder chain together with the new request.
      setController(
          ((com.facebook.drawee.h.a.d) ((com.facebook.drawee.h.a.d) ((com.facebook.drawee.h.a.d)
              com.facebook.drawee.h.a.b_2.a()
                  .c())
                  .a(requestBuilder))
                  .b(getController()))
              .g());
    }
  }

  /**
   * Returns the entry from the last setGalleryCacheEntry call, or null before any;
   * GalleryFragment.onClick reads it to find the tapped file.
   */
  public final GalleryEntry getGalleryCacheEntry() {
    return this.entry;
  }
}
