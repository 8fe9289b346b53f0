/*
 * Stores each user's picture URL in the profile_pic_urls SharedPreferences file, keyed by user id,
 * along with the time it was written. ProfilePicResolver reads and fills entries, while
 * ProfilePicUpdater blanks entries and clears the file. getInstance creates one shared instance
 * lazily, with double-checked locking on the volatile field.
 */
package com.facebook.flash.app.profilepic;

import android.content.SharedPreferences;

import com.facebook.base.app.AppContext;
import com.facebook.flash.common.Clock;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

@javax.inject.Singleton
public class ProfilePicUrlCache
{
  private static volatile ProfilePicUrlCache instance = null;
  private final SharedPreferences prefs;

  public static final ProfilePicUrlCache getInstance(Injector2 paramInjector2)
  {
    if (instance == null)
    {
      synchronized (ProfilePicUrlCache.class)
      {
        // The instance is built only when ScopeGuard.enter returns a guard, and exit runs in
        // finally even if construction throws.
        ScopeGuard localScopeGuard = ScopeGuard.enter(instance, paramInjector2);
        if (localScopeGuard != null)
        {
          try
          {
            paramInjector2.getApplicationInjector();
            instance = new ProfilePicUrlCache();
          }
          finally
          {
            localScopeGuard.exit();
          }
        }
      }
    }
    return instance;
  }

  public ProfilePicUrlCache()
  {
    SharedPreferences localSharedPreferences = AppContext.get().getSharedPreferences("profile_pic_urls", 0);
    this.prefs = localSharedPreferences;
  }

  public final String getUrl(String paramString)
  {
    // An id with no entry returns "" rather than null.
    return this.prefs.getString(paramString, "");
  }

  public final void putUrl(String paramString1, String paramString2)
  {
    this.prefs.edit().putString(paramString1, paramString2).apply();
    // Example: for id 42, the URL is stored under "42" and Clock.now() under "fetch_time42",
    // through two separate edits.
    this.prefs.edit().putLong(fetchTimeKey(paramString1), Clock.now()).apply();
  }

  private static String fetchTimeKey(String paramString)
  {
    return "fetch_time" + paramString;
  }

  public final void clearAll()
  {
    // Removes URLs and fetch times together.
    this.prefs.edit().clear().apply();
  }
}
