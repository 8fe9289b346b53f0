/*
 * create ignores the injector it is given and returns a new instance with no state on every call.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.inject.Injector2;

/**
 * The factory for the post-capture screen's parts that the static binding table builds; nothing asks it for anything by
 * key or by type, so it has no members besides its factory method.
 */
public class PostCaptureFactory {
  public static final PostCaptureFactory create(Injector2 injector) {
    return new PostCaptureFactory();
  }
}
