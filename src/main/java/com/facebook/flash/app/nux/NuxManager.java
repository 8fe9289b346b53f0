/*
 * Singleton that opens FlashNuxActivity when AppSettings says it should be shown and remembers in
 * memory that it did. launch sets nuxShown and starts the activity; FlashNuxActivity.finishNux
 * calls reset to clear it. The flag is not persisted, so each new instance starts with it false.
 */
package com.facebook.flash.app.nux;

import android.content.Context;
import android.content.Intent;

import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.flash.common.AppSettings;
import com.facebook.content.intent.ServiceStarter;

import javax.inject.Singleton;

@Singleton
public class NuxManager {

  private static volatile NuxManager instance;

  private final AppSettings settings;
  private boolean nuxShown;

  public NuxManager(AppSettings settings) {
    this.settings = settings;
  }

  public static final NuxManager getInstance(
      final Injector2 injector) {
    if (instance == null) {
      synchronized (NuxManager.class) {
        // When ScopeGuard.enter returns null nothing is built, and the current field value,
        // possibly still null, is returned.
        ScopeGuard scope = ScopeGuard.enter(instance, injector);
        if (scope != null) {
          try {
            Injector appInjector = injector.getApplicationInjector();
            instance =
                new NuxManager(
                    FlashNuxModule.provideSettings(appInjector));
          } finally {
            scope.exit();
          }
        }
      }
    }
    return instance;
  }

  public final void launch(final Context context) {
    if (settings.shouldShowNux()) {
      // Set before starting the activity, and only when shouldShowNux is true; otherwise launch
      // leaves the flag as it was.
      nuxShown = true;
      final Intent intent = new Intent(context, FlashNuxActivity.class);
      ServiceStarter.start(intent, context);
    }
  }

  public final boolean isNuxShown() {
    return nuxShown;
  }

  public final void reset() {
    nuxShown = false;
  }
}
