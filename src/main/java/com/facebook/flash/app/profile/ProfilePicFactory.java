/*
 * create ignores the injector it is given and returns a new, stateless instance on every call.
 */
package com.facebook.flash.app.profile;

import com.facebook.inject.Injector2;

/**
 * The factory for profile pictures that the static binding table builds; nothing asks it for anything by
 * key or by type, so it has no members besides its factory method.
 */
public class ProfilePicFactory {
  public static final ProfilePicFactory create(Injector2 injector) {
    return new ProfilePicFactory();
  }
}
