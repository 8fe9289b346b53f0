package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small replacement for the outside image library's simple image view: setImageURI loads the
 * picture of an http(s), data, file, content or resource URI through the image pipeline on a
 * background thread, then shows it; a null URI shows the placeholder. A later call wins over an
 * earlier one that is still loading.
 */
public class SimpleDraweeView extends GenericDraweeView {
  private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

  private Uri requestedUri;

  public SimpleDraweeView(Context context) {
    super(context);
  }

  public SimpleDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /** The URI of the last request, or null. */
  public final Uri getImageUri() {
    return requestedUri;
  }

  /** The picture of the URI given as text; null shows the placeholder. */
  public void setImageURI(String uriString) {
    setImageURI(uriString == null ? null : Uri.parse(uriString));
  }

  @Override
  public void setImageURI(final Uri uri) {
    requestedUri = uri;
    if (uri == null) {
      showPicture(null);
      return;
    }
    // Fresco sets a controller from its builder here; this stub loads on its own two-thread pool
    // and shows the bitmap itself.
    loadPicture(LOADER, uri, bitmap -> {
      // Only the latest request may change the picture.
      if (uri.equals(requestedUri)) {
        showPicture(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
      }
    });
  }
}
