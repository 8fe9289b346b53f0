package com.facebook.drawee.h.a;

import android.net.Uri;

import com.facebook.drawee.c.a_2;
import com.facebook.drawee.f.e;
import com.facebook.imagepipeline.k.c_2;

/**
 * A small replacement for the outside image library's controller builder (the obfuscated name the
 * app uses): a(uri) or a(request) sets the picture, a(listener) the listener, b(old) the view's
 * current controller (kept when it shows the same picture), c() resets, g() builds the controller.
 */
public class d {
  private Uri uri;
  private e listener;
  private a_2 oldController;

  public d a(String uri) {
    this.uri = uri == null ? null : Uri.parse(uri);
    return this;
  }

  public d a(e listener) {
    this.listener = listener;
    return this;
  }

  public d a(c_2 request) {
    this.uri = request == null ? null : request.getSourceUri();
    return this;
  }

  public d b(a_2 oldController) {
    this.oldController = oldController;
    return this;
  }

  public d c() {
    uri = null;
    listener = null;
    oldController = null;
    return this;
  }

  public a_2 g() {
    if (oldController != null && uri != null && uri.equals(oldController.getUri())
        && listener == oldController.getListener()) {
      return oldController;
    }
    return new a_2(uri, listener);
  }
}
