package com.facebook.drawee.c;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.drawee.f.e;

/**
 * A plain stand-in for the outside image library's view controller (the obfuscated name the app
 * uses): the picture a view is to show and the listener told when it has loaded. The app's code
 * builds these (com.facebook.drawee.h.a.d) and hands them to its hosts.
 */
public class a_2 {
  private final Uri uri;
  private final e listener;

  public a_2(Uri uri, e listener) {
    this.uri = uri;
    this.listener = listener;
  }

  public final Uri getUri() {
    return uri;
  }

  public final e getListener() {
    return listener;
  }

  /** Tells the listener, if any, that the picture has loaded, with its width and height. */
  public final void onPictureLoaded(Bitmap picture) {
    if (listener == null) {
      return;
    }
    final int width = picture.getWidth();
    final int height = picture.getHeight();
    listener.a(uri.toString(), new com.facebook.imagepipeline.a.e() {
      @Override
      public int f() {
        return width;
      }

      @Override
      public int g() {
        return height;
      }
    }, null);
  }
}
