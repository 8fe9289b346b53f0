/*
 * Wraps a disk cache obtained from n.a().c() and keys every entry by its URI string through
 * toCacheKey. initialize must run before putContent, isCached or getCachedPath, which otherwise
 * throw IllegalStateException; evict instead does nothing until then. One fixed welcome-video id
 * bypasses the cache: isCached reports it as present, and getCachedPath serves a copy made by
 * MediaAssetHelers. Instances come from getInstance, which keeps one in a static field, or from
 * the constructor directly.
 */
package com.facebook.flash.service.network;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.debug.log.Logger;
import com.facebook.imagepipeline.f.n;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.liblite.io.stream.Streams;
import com.facebook.r.a.f;
import com.facebook.r.a.k;
import com.facebook.r.a.l;
import com.facebook.r.b.v;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Singleton;
import com.google.common.io.ByteStreams;

/**
 * Disk cache of the download manager.
 */
@Singleton
public class DownloadDiskCacheManager {
  /**
   * volatile, so a reference stored under the lock is visible to threads that read it in the
   * unlocked null check.
   */
  private static volatile DownloadDiskCacheManager instance;

  private static final String TAG = DownloadDiskCacheManager.class.getSimpleName();

  private final FlashAnalyticsLogger analytics;

  private AtomicBoolean initialized;
  private v diskCache;

  public DownloadDiskCacheManager(FlashAnalyticsLogger analytics) {
    this.analytics = analytics;
    this.initialized = new AtomicBoolean(false);
  }

  public final void initialize() {
    // compareAndSet lets only the first caller run the setup. Later or concurrent callers return
    // at once, possibly before diskCache is assigned, which is why isReady checks both.
    if (initialized.compareAndSet(false, true)) {
      diskCache = n.a().c();
      reportCacheSize();
    }
  }

  public final void putContent(String dataUri, final InputStream stream) throws IOException {
    if (!isReady()) {
      throw new IllegalStateException("DownloadDiskCacheManager needs to be initialized first.");
    }

    try {
      // The callback copies the whole input stream into whatever OutputStream it is handed.
      diskCache.a(toCacheKey(dataUri), new l() {
        @Override
        public void a(OutputStream os) throws IOException {
          ByteStreams.copy(stream, os);
        }
      });
    } catch (IOException e) {
      Logger.error(TAG, "Failed to set media content", e);
      throw e;
    } finally {
      // The stream is closed whether or not the write succeeded, so the caller gives up ownership.
      // When not ready, the throw above comes first and leaves the stream open.
      Streams.closeQuietly(stream);
    }
  }

  public final boolean isCached(String mediaId) throws IOException {
    if (!isReady()) {
      throw new IllegalStateException("DownloadDiskCacheManager needs to be initialized first.");
    }

    return MediaAssetHelers.isWelcomeVideo(mediaId)
        ? true
        : diskCache.d(toCacheKey(mediaId));
  }

  public final String getCachedPath(String mediaId) throws IOException {
    if (!isReady()) {
      throw new IllegalStateException("DownloadDiskCacheManager needs to be initialized first.");
    }

    String path = MediaAssetHelers.getWelcomeVideoPath(mediaId);
    if (path == null) {
      // Reached for ordinary ids, and also when copying the welcome asset failed and returned
      // null.
      com.facebook.v.a_2 resource = diskCache.a(toCacheKey(mediaId));
      if (resource == null) {
        throw new IOException("Content is not found in disk cache.");
      } else if (resource instanceof com.facebook.v.b_2) {
        com.facebook.v.b_2 fileResource = (com.facebook.v.b_2) resource;
        path = fileResource.c().getCanonicalPath();
      } else {
        throw new IOException("Expecting file resource, got: " + resource.getClass().getSimpleName());
      }
    }
    return path;
  }

  /**
   * Evicts the cache entry associated with the given media ID if it exists.  Otherwise, does
   * nothing.
   */
  public final void evict(String mediaId) {
    f key = toCacheKey(mediaId);
    // Unlike the other public methods, evict does not throw when uninitialized; it silently does
    // nothing.
    if (isReady() && diskCache.d(key)) {
      diskCache.b(key);
    }
  }

  private boolean isReady() {
    return initialized.get() && diskCache != null;
  }

  /**
   * Every read, write and evict builds its key here, so a given string always gets the same key
   * form.
   */
  private static f toCacheKey(String dataUri) {
    return new k(dataUri);
  }

  private void reportCacheSize() {
    // Throws IllegalArgumentException if diskCache is null; initialize calls this only after
    // assigning it.
    com.facebook.common.internal.Preconditions.checkArgument(diskCache != null);
    analytics.logEvent(
        FlashEvents.FLASH_ANDROID_DOWNLOAD_CACHE_CONDITION,
        ImmutableMap.of("cache_size", Long.toString(diskCache.a())));
  }

  public static final DownloadDiskCacheManager getInstance(Injector2 context) {
    if (instance == null) {
      synchronized (DownloadDiskCacheManager.class) {
        // If enter returns null, nothing is built and the current instance, possibly still null,
        // is returned.
        ScopeGuard scopeGuard = ScopeGuard.enter(instance, context);
        if (scopeGuard != null) {
          try {
            Injector injector = context.getApplicationInjector();
            instance = new DownloadDiskCacheManager(FlashServiceNetworkModule.provideFlashAnalyticsLogger(injector));
          } finally {
            scopeGuard.exit();
          }
        }
      }
    }
    return instance;
  }
}
