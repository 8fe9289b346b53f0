package com.facebook.drawee.h.a;

import android.net.Uri;

import com.facebook.drawee.c.a_2;
import com.facebook.drawee.f.e;

/**
 * A small replacement for the outside image library's controller builder (the obfuscated name the
 * app uses): a(uri) sets the picture, a(listener) the listener, g() builds the controller.
 */
public class d {
  private Uri uri;
  private e listener;

  public d a(String uri) {
    this.uri = uri == null ? null : Uri.parse(uri);
    return this;
  }

  public d a(e listener) {
    this.listener = listener;
    return this;
  }

  public a_2 g() {
    return new a_2(uri, listener);
  }
}
