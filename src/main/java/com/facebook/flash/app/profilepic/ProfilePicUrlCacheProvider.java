/*
 * Provider bound for ProfilePicUrlCache; get calls the constructor directly rather than
 * getInstance, and ProfilePicBindings gives this binding Singleton scope.
 */
package com.facebook.flash.app.profilepic;

import com.facebook.inject.AutoProvider;

public final class ProfilePicUrlCacheProvider extends AutoProvider
{
  @Override
  public final Object get()
  {
    return createCache();
  }

  private static ProfilePicUrlCache createCache()
  {
    return new ProfilePicUrlCache();
  }
}
