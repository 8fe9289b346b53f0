/*
 * Lazily makes one AppInfo with double-checked locking on a volatile field, inside the injector's
 * ScopeGuard. The app id and name are static methods that read the string resources on each call
 * and need no instance.
 */
package com.facebook.flash.common;

import com.facebook.StringResourceIds;
import com.facebook.base.app.AppContext;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import javax.inject.Singleton;

/**
 * The app's id and name, from its string resources.
 */
@Singleton
public class AppInfo {
  private static volatile AppInfo instance;

  public static final AppInfo getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (AppInfo.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        // With no guard, nothing is built and the current field, which may be null, is returned.
        if (guard != null) {
          try {
            injector.getApplicationInjector();
            instance = new AppInfo();
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  public static String getAppId() {
    return AppContext.get().getString(StringResourceIds.app_id);
  }

  public static String getAppName() {
    return AppContext.get().getString(StringResourceIds.app_name);
  }
}
