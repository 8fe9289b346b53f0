/*
 * Installs the camera capture bindings and offers static lookups that this package's providers
 * call with themselves as the injector. Every lookup method picks its source the same way. With
 * BindingFlags.ENABLED it fetches a prebuilt binding by key from BindingLookup and casts it;
 * otherwise it asks the injector by type, adding a qualifier annotation for the two executors.
 */
package com.facebook.flash.app.camera.capture;

import android.content.Context;

import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.common.AppSettings;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

import java.util.concurrent.ExecutorService;

public class CameraModule extends ModuleBase {
  @Override
  protected void configure() {
    // All bindings and module requirements live in CameraBindings, so configure only hands it this
    // module's binder.
    CameraBindings.registerBindings(getBinder());
  }

  public static final ShadowConfigReader provideMobileConfig(Injector2 injector) {
    // The cast assumes the key maps to an object of the return type; a mismatch throws
    // ClassCastException at this call.
    if (BindingFlags.ENABLED) {
      return (ShadowConfigReader) BindingLookup.lookup(BindingKeys.MOBILE_CONFIG, injector);
    }
    return injector.getInstance(ShadowConfigReader.class);
  }

  public static final BitmapLoader provideCameraCallback(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (BitmapLoader) BindingLookup.lookup(BindingKeys.BITMAP_LOADER, injector);
    }
    return injector.getInstance(BitmapLoader.class);
  }

  public static final FlashControllerProvider provideFlashControllerFactory(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (FlashControllerProvider) BindingLookup.lookup(BindingKeys.FLASH_CONTROLLER_PROVIDER, injector);
    }
    return injector.getInstance(FlashControllerProvider.class);
  }

  public static final AppSettings provideCameraConfig(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (AppSettings) BindingLookup.lookup(BindingKeys.APP_SETTINGS, injector);
    }
    return injector.getInstance(AppSettings.class);
  }

  public static final Context provideContext(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (Context) BindingLookup.lookup(BindingKeys.CONTEXT, injector);
    }
    return injector.getInstance(Context.class);
  }

  public static final ExecutorService provideBackgroundExecutor(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (ExecutorService) BindingLookup.lookup(BindingKeys.BACKGROUND_EXECUTOR, injector);
    }
    // The BackgroundExecutor qualifier picks the background pool, while provideUiExecutor below
    // uses MainThread to get a different ExecutorService of the same type.
    return injector.getInstance(ExecutorService.class, BackgroundExecutor.class);
  }

  public static final ExecutorService provideUiExecutor(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (ExecutorService) BindingLookup.lookup(BindingKeys.MAIN_THREAD_EXECUTOR, injector);
    }
    return injector.getInstance(ExecutorService.class, MainThread.class);
  }
}
