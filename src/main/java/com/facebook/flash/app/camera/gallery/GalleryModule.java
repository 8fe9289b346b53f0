/*
 * Resolves the gallery code's dependencies and registers its bindings. configure hands the binder
 * to GalleryModules. Each static getter picks one of two lookups: when BindingFlags.enabled is set
 * it reads a keyed binding through BindingLookup, and otherwise it asks the injector by class. For
 * the two executors, which are both plain ExecutorService types, the injector lookup also passes
 * the MainThread or BackgroundExecutor qualifier.
 */
package com.facebook.flash.app.camera.gallery;

import android.content.Context;

import com.facebook.flash.analytics.SessionTracker;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

public class GalleryModule extends ModuleBase {
  @Override
  protected void configure() {
    GalleryModules.registerBindings(this.getBinder());
  }

  public static final SessionTracker getAnalytics(Injector2 injector) {
    return BindingFlags.enabled
        ? (SessionTracker)BindingLookup.lookup(BindingKeys.SESSION_TRACKER, injector)
        : (SessionTracker)injector.getInstance(SessionTracker.class);
  }

  public static final GalleryLoader getLoader(Injector2 injector) {
    return BindingFlags.enabled
        ? (GalleryLoader)BindingLookup.lookup(BindingKeys.GALLERY_LOADER, injector)
        : (GalleryLoader)injector.getInstance(GalleryLoader.class);
  }

  /**
   * The qualifier annotation is what tells this executor apart from the one getUiExecutor returns,
   * since both share the ExecutorService type.
   */
  public static final ExecutorService getBackgroundExecutor(Injector2 injector) {
    return BindingFlags.enabled
        ? (ExecutorService)BindingLookup.lookup(BindingKeys.BACKGROUND_EXECUTOR, injector)
        : (ExecutorService)injector.getInstance(ExecutorService.class, BackgroundExecutor.class);
  }

  public static final ExecutorService getUiExecutor(Injector2 injector) {
    return BindingFlags.enabled
        ? (ExecutorService)BindingLookup.lookup(BindingKeys.MAIN_THREAD_EXECUTOR, injector)
        : (ExecutorService)injector.getInstance(ExecutorService.class, MainThread.class);
  }

  public static final Context getAppContext(Injector2 injector) {
    return BindingFlags.enabled
        ? (Context)BindingLookup.lookup(BindingKeys.CONTEXT, injector)
        : (Context)injector.getInstance(Context.class);
  }
}
