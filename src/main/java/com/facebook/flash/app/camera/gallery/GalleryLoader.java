/*
 * Loads the device's recent images in the background and hands them to waiting callbacks. Nothing
 * loads until refresh is called: it clears the loaded flag and queues the query. The query's
 * result then replaces the shared entries list on the callback executor, after which every pending
 * listener is called and the listener list is cleared. addListener answers at once when entries
 * are loaded and otherwise queues the callback, so each add yields at most one call.
 */
package com.facebook.flash.app.camera.gallery;

import android.content.Context;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

@javax.inject.Singleton
public class GalleryLoader {
  Context context;

  @MainThread
  ExecutorService callbackExecutor;

  @BackgroundExecutor
  private ExecutorService backgroundExecutor;

  ArrayList<GalleryEntry> entries = new ArrayList<>();
  ArrayList<GalleryCallback> listeners = new ArrayList<>();
  /**
   * False until the first notification after a refresh; while it is false, addListener queues
   * callbacks instead of answering them.
   */
  boolean loaded;

  private static volatile GalleryLoader instance;

  /**
   * Double-checked lazy creation: the volatile field lets the unlocked first check see a fully
   * built instance. If ScopeGuard.enter returns null, nothing is built and the current value,
   * possibly null, is returned.
   */
  public static final GalleryLoader getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (GalleryLoader.class) {
        final ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
        if (scopeGuard != null) {
          try {
            final Injector appInjector = injector.getApplicationInjector();
            instance = new GalleryLoader(
              GalleryModule.getAppContext(appInjector),
              GalleryModule.getUiExecutor(appInjector),
              GalleryModule.getBackgroundExecutor(appInjector));
          } finally {
            scopeGuard.exit();
          }
        }
      }
    }
    return instance;
  }

  public GalleryLoader(
      Context context,
      @MainThread ExecutorService callbackExecutor,
      @BackgroundExecutor ExecutorService backgroundExecutor) {
    this.context = context;
    this.callbackExecutor = callbackExecutor;
    this.backgroundExecutor = backgroundExecutor;
  }

  public final synchronized void refresh() {
    // Cleared before the query is queued, so listeners added while it runs wait for the new result
    // instead of receiving the old entries.
    this.loaded = false;
    backgroundExecutor.execute(refreshTask);
  }

  // Queries the entries in the background, then replaces them and notifies the listeners on the
  // callback executor.
  private final Runnable refreshTask = new Runnable() {
    public final void run() {
      // Runs on the background executor; the copy is taken here so that the shared list is cleared
      // and refilled on the callback executor, not on this thread.
      final ArrayList<GalleryEntry> fresh =
          new ArrayList<>(GalleryMediaQuery.queryImages(context));
      callbackExecutor.execute(new Runnable() {
        public final void run() {
          entries.clear();
          entries.addAll(fresh);
          notifyTask.run();
        }
      });
    }
  };

  final Runnable notifyTask = new Runnable() {
    public final void run() {
      synchronized (this) {
        loaded = true;

        final int N = listeners.size();
        for (int i = 0; i < N; i++) {
          final GalleryCallback callback = listeners.get(i);
          // Every callback gets the loader's own entries list rather than a copy, so a later
          // refresh changes the contents that callbacks already hold.
          callback.onEntriesLoaded(getEntries());
        }

        // Cleared after notifying, so a callback has to be added again to hear about the next
        // refresh.
        listeners.clear();
      }
    }
  };

  public final synchronized void addListener(GalleryCallback callback) {
    if (loaded) {
      callback.onEntriesLoaded(getEntries());
    } else {
      listeners.add(callback);
    }
  }

  public final synchronized void removeListener(GalleryCallback callback) {
    listeners.remove(callback);
  }

  public final List<GalleryEntry> getEntries() {
    return entries;
  }
}
