package com.facebook.flash.service.network;

import android.content.SharedPreferences;
import android.os.Environment;

import com.jakewharton.disklrucache.DiskLruCache;
import com.jakewharton.disklrucache.DiskLruCache.Editor;
import com.jakewharton.disklrucache.DiskLruCache.Snapshot;
import com.facebook.auth.listener.LoggedOutListener;
import com.facebook.base.app.AppContext;
import com.facebook.common.internal.Preconditions;
import com.facebook.crypto.exception.CryptoException;
import com.facebook.crypto.exception.CryptoSetupException;
import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.ReliabilityLogger;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.common.FileStorage;
import com.facebook.flash.common.IntLists;
import com.facebook.flash.common.PhoneNumberFormatter;
import com.facebook.flash.common.PrefKey;
import com.facebook.flash.common.PrefKeys;
import com.facebook.flash.service.crypto.EncryptedStreamProvider;
import com.facebook.flash.service.network.download.MediaDownloadRequest;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.liblite.io.stream.Streams;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.google.common.base.Objects;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

/**
 * Internal cache for downloaded media
 */
@Singleton
public class MediaCache implements LoggedOutListener {

  static final String TAG = MediaCache.class.getSimpleName();

  /**
   * Directory name of the cache when using internal storage
   */
  private static final String INTERNAL_PATH = "control_downloader_cache";

  /**
   * Directory name of the cache when using external storage
   */
  private static final String EXTERNAL_PATH = "Cache";

  /**
   * User preference: enable or disable the media cache
   */
  private static final PrefKey cacheEnabledSetting = (PrefKey) PrefKeys.MEDIA_CACHE.child("cache_enabled");

  /**
   * User preference: use external storage instead of internal
   */
  private static final PrefKey externalStorageSetting = (PrefKey) PrefKeys.MEDIA_CACHE.child("cache_use_external_storage");

  /**
   * Background executor service
   */
  @BackgroundExecutor
  private final ExecutorService executor;

  /**
   * Provides preference values via getter methods
   */
  private final SharedPreferences prefs;

  /**
   * Provides mobile configs via getter methods
   */
  private final ShadowConfigReader mobileConfig;

  private final FlashAnalyticsLogger analyticsLogger;

  private final ReliabilityLogger analyticsTracker;
  private DiskLruCache diskCache;
  private File cacheDir;
  private boolean usingExternalStorage;
  private boolean initialized;
  private int requestCount;
  private int hitCount;
  private int missCount;

  /**
   * DI-constructed singleton instance
   */
  private static volatile MediaCache instance;

  /**
   * Marks how a cache entry is stored: 0 for plaintext, 1 for encrypted.
   * <p>
   * The value is written as the entry's metadata, so that reads can handle the stream accordingly.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface DataType {
  }

  public MediaCache(
          @BackgroundExecutor ExecutorService executor,
          SharedPreferences prefs,
          ShadowConfigReader mobileConfig,
          FlashAnalyticsLogger analyticsLogger,
          ReliabilityLogger analyticsTracker) {

    this.executor = executor;
    this.prefs = prefs;
    this.mobileConfig = mobileConfig;
    this.analyticsLogger = analyticsLogger;
    this.analyticsTracker = analyticsTracker;
  }

  /**
   * If not already initialized, get the media cache ready for action
   */
  public final void ensureInitialized() {
    // Double-checked so repeated calls skip the lock once initialization has run.
    if (!initialized) {
      synchronized (this) {
        if (!initialized) {
          updateCacheDirectory();
          initialized = true;
        }
      }
    }
  }

  /**
   * Resolve MediaHandles and retrieve data from the cache. Return the cache entries and remaining uncached entries asynchronously via a future. Each entry also includes its queue number
   *
   * @param request      MediaDownloadRequest to resolve
   * @param queueNumbers queue number for each handle. Indexes must match the indexes in MediaDownloadRequest
   * @return SettableFuture containing the resolution results
   */
  public final ListenableFuture<MediaCacheResolveMediaHandlesResponse> resolveMediaHandles(final MediaDownloadRequest request, final int[] queueNumbers) {
    final MediaHandle[] mediaHandles = request.getMediaHandles();
    // sanity check
    Preconditions.checkArgument(mediaHandles.length == queueNumbers.length, "Invalid request");
    // prepare the return value
    final SettableFuture<MediaCacheResolveMediaHandlesResponse> future = SettableFuture.create();

    if (!isEnabled()) {
      // bail out early if we're disabled
      future.set(new MediaCacheResolveMediaHandlesResponse(new File[0], new int[0], request.getMediaHandles(), queueNumbers));
    } else {
      executor.execute(new Runnable() {
        @Override
        public void run() {
          final List<File> cachedFileList = new ArrayList<File>();
          final List<Integer> cachedMediaIndexList = new ArrayList<Integer>();
          final List<MediaHandle> uncachedMediaHandleList = new ArrayList<MediaHandle>();
          final List<Integer> uncachedMediaIndexList = new ArrayList<Integer>();

          // iterate over all the handles associated with request
          for (int i = 0; i < mediaHandles.length; i++) {
            // get the Media handle and order
            final MediaHandle mediaHandle = mediaHandles[i];
            final int order = queueNumbers[i];

            final String mediaUri = mediaHandle.toUri();
            InputStream inputStream = openStream(mediaHandle);
            OutputStream outStream = null;
            try {
              if (inputStream == null) {
                // the welcome message ships with the app
                if ("1060661637392738".equals(mediaHandle.value)) {
                  inputStream = AppContext.get().getAssets().open("videos/welcome_message.m4v");
                }
              }

              if (inputStream != null) {
                // Copy the data out of the cache to make them transient
                File tmpFile = new File(FileStorage.newTempPath(request.getFileExtension()));
                outStream = new FileOutputStream(tmpFile);
                Streams.copy(inputStream, outStream);
                // add entry to arrays for response
                cachedFileList.add(tmpFile);
                cachedMediaIndexList.add(order);

                // Skips the uncached bookkeeping below; the finally block still closes both
                // streams first.
                continue;
              }
            } catch (IOException ioe) {
              // log and ignore exception
              Logger.error(TAG, ioe, "Error reading from cache for %s", mediaUri);
            } finally {
              Streams.closeQuietly(inputStream);
              Streams.closeQuietly(outStream);
            }

            // Add the MediaHandle for uncached entries
            uncachedMediaHandleList.add(mediaHandle);
            uncachedMediaIndexList.add(order);
          }

          // Cached and uncached arrays keep request order within each group; the queue numbers let
          // the caller match results back to the request.
          final MediaCacheResolveMediaHandlesResponse response =
                  new MediaCacheResolveMediaHandlesResponse(
                          cachedFileList.toArray(new File[cachedFileList.size()]),
                          IntLists.toArray(cachedMediaIndexList),
                          uncachedMediaHandleList.toArray(new MediaHandle[uncachedMediaHandleList.size()]),
                          IntLists.toArray(uncachedMediaIndexList)
                  );

          future.set(response);
        }
      });
    }
    return future;
  }

  public static final MediaCache getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (MediaCache.class) {
        // A null guard skips construction, and this call returns whatever instance holds, which
        // may still be null.
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new MediaCache(
                    FlashServiceNetworkModule.provideExecutorService(applicationInjector),
                    FlashServiceNetworkModule.provideSharedPreferences(applicationInjector),
                    FlashServiceNetworkModule.provideShadowConfigReader(applicationInjector),
                    FlashServiceNetworkModule.provideFlashAnalyticsLogger(applicationInjector),
                    FlashServiceNetworkModule.provideReliabilityLogger(applicationInjector)
            );
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  /**
   * Open the given uri and return an InputStream with the content if available
   *
   * @param mediaHandle MediaHandle to lookup.
   * @return InputStream if data available, null otherwise
   */
  public final InputStream openStream(final MediaHandle mediaHandle) {
    final String uri = mediaHandle.toUri();
    InputStream inStream = null;
    try {
      // Counters are updated without synchronization, so concurrent reads can lose increments.
      requestCount++;
      final DiskLruCache cache = getDiskCache();
      Snapshot snapshot = null;
      if (cache != null && ((snapshot = cache.get(cacheKey(uri))) != null)) {
        // The entry's metadata holds the DataType written by writeStream: "0" plaintext, "1"
        // encrypted. Any other value leaves the stream null, which reads as a miss.
        final int type = Integer.parseInt(snapshot.getString(0));
        switch (type) {
          case 0: {
            // plaintext
            inStream = snapshot.getInputStream(1);
            break;
          }
          case 1: {
            // encrypted
            try {
              // Decryption failure falls back to the raw stream, so an entry whose metadata says
              // encrypted but whose data is plaintext is still readable.
              inStream = EncryptedStreamProvider.getInstance().decryptStream(snapshot.getInputStream(1));
            } catch (IOException | CryptoException | CryptoSetupException e) {
              Streams.closeQuietly(inStream);
              Logger.warn(TAG, e, "Decryption failed for input stream for %s, trying plaintext", uri);
              inStream = snapshot.getInputStream(1);
            }
            break;
          }
        }
      }
    } catch (IOException ioe) {
      // log and ignore exception
      Logger.error(TAG, ioe, "Error reading from cache for %s", uri);
      Streams.closeQuietly(inStream);
    }

    return inStream;
  }

  /**
   * Write the data given in the InputStream to the cache for the MediaHandle.
   *
   * @param mediaHandle MediaHandle to cache
   * @param inputStream InputStream with data to save
   * @return true if writing the stream was successful, false otherwise
   */
  public final boolean writeStream(MediaHandle mediaHandle, InputStream inputStream) {
    // make sure this is enabled
    if (!isEnabled()) {
      return false;
    }
    final String uri = mediaHandle.toUri();

    // setup for reading/writing
    final DiskLruCache cache = getDiskCache();
    if (cache == null) {
      Logger.warn(TAG, "Failed to write data for %s", uri);
      return false;
    }
    OutputStream os = null;
    Editor editor = null;
    try {
      editor = cache.edit(cacheKey(uri));
      // A null editor means the entry cannot be edited right now, so nothing is written.
      if (editor == null) {
        return false;
      }
    } catch (IOException ioe) {
      Logger.warn(TAG, ioe, "Failed to write data for %s", uri);
      return false;
    }
    try {
      // Entries on external storage are encrypted and tagged "1"; internal entries are stored
      // plaintext and tagged "0", so openStream can tell them apart.
      if (isUsingExternalStorage()) {
        try {
          editor.set(0, Integer.toString(1));
          os = EncryptedStreamProvider.getInstance().encryptStream(editor.newOutputStream(1));
        } catch (IOException | CryptoException | CryptoSetupException e) {
          Streams.closeQuietly(os);
          Logger.warn(TAG, e, "Encryption failed for output stream for %s", uri);
          return false;
        }
      } else {
        editor.set(0, Integer.toString(0));
        os = editor.newOutputStream(1);
      }
    } catch (IOException e1) {
      e1.printStackTrace();
      Logger.warn(TAG, e1, "Failed to open output stream for %s", uri);
      return false;
    }
    // save the content to cache
    try {
      Streams.copy(inputStream, os);
    } catch (IOException ioe) {
      Logger.warn(TAG, ioe, "Failed to write data received from %s", uri);
      // Returns without committing, so the partial entry is not published.
      try {
        editor.abort();
      } catch (IOException abortError) {
        Logger.warn(TAG, abortError, "Failed to abort the cache entry for %s", uri);
      }
      return false;
    } finally {
      // Both streams are closed here whether the copy succeeded or not; the caller's input stream
      // is consumed.
      Streams.closeQuietly(inputStream);
      Streams.closeQuietly(os);
    }

    try {
      // The entry becomes visible to openStream only after commit succeeds.
      editor.commit();
    } catch (IOException ioe) {
      Logger.warn(TAG, ioe, "Failed to finish writing the cache entry for %s", uri);
      return false;
    }
    return true;
  }

  /**
   * Close and reopen the cache.
   *
   * @return True if we were able to close and reopen an open cache.
   */
  public final boolean clear() {
    // Only an already open cache is cleared; if none has been opened yet, nothing happens and the
    // result is false.
    if (diskCache != null) {
      DiskLruCache cache = getDiskCache();
      try {
        cache.close();
        // Clearing the field forces getDiskCache to open a new cache over the same directory.
        diskCache = null;
        cache = getDiskCache();
        if (cache != null) {
          Preconditions.checkArgument(!getDiskCache().isClosed(), "Error reopening cache");
        }
        return cache != null;
      } catch (IOException e) {
        // We tried
      }
    }
    return false;
  }

  public final boolean isEnabled() {
    // Without a stored preference, the cache counts as enabled.
    return prefs.getBoolean(cacheEnabledSetting.getKey(), true);
  }

  public void setEnabled(boolean enabled) {
    prefs.edit().putBoolean(cacheEnabledSetting.getKey(), enabled).apply();
  }

  public final boolean isExternalStorageAllowed() {
    // The remote config gate wins over the user preference; with it off, external storage is never
    // used.
    if (!mobileConfig.getBoolean(NetworkCacheConfig.useExternalCache)) {
      return false;
    }
    // Without a stored preference, external storage counts as allowed.
    return prefs.getBoolean(externalStorageSetting.getKey(), true);
  }

  public void setUseExternalStorage(boolean value) {
    // Saved with commit so the write finishes before updateCacheDirectory reads it back.
    prefs.edit().putBoolean(externalStorageSetting.getKey(), value).commit();
    updateCacheDirectory();
  }

  public final boolean isUsingExternalStorage() {
    return usingExternalStorage;
  }

  public int getRequestCount() {
    return requestCount;
  }

  public int getHitCount() {
    return hitCount;
  }

  public int getMissCount() {
    return missCount;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    DiskLruCache cache = getDiskCache();
    if (cache == null) {
      sb.append("No media cache found");
    } else {
      sb.append(PhoneNumberFormatter.format("Media cache (used=%dkb max=%dkb is_external=%s)\n",
              cache.size() / 1024,
              cache.getMaxSize() / 1024,
              Boolean.toString(isUsingExternalStorage())));
    }
    return sb.toString();
  }

  /**
   * Get the DiskLruCache Initialized. Will return null if there is an error during initialization.
   */
  private synchronized DiskLruCache getDiskCache() {
    // Lazily picks the directory on first use, so callers need not call ensureInitialized first.
    if (!initialized) {
      ensureInitialized();
    }
    if (diskCache == null) {
      try {
        if (!cacheDir.exists()) {
          cacheDir.mkdirs();
        }
        // Two values per entry: 0 holds the data type, 1 the content; at most 200 MB in all.
        diskCache = DiskLruCache.open(cacheDir, 1, 2, 200L * 1024 * 1024);
      } catch (IOException e) {
        // On failure the field stays null, and the next call tries to open the cache again.
        DiskLruCache failedCache = null;
        Logger.error(TAG, e, "Failed to create DiskLruCache");
        diskCache = failedCache;
      }
    }
    return diskCache;
  }

  /**
   * Pick the cache directory and reopen the cache if the directory changed.
   */
  private void updateCacheDirectory() {
    File oldDir = cacheDir;
    // Determine target cache dir
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && isExternalStorageAllowed()) {
      cacheDir = new File(FileStorage.getCacheDir(), EXTERNAL_PATH);
      usingExternalStorage = true;
      cacheDir.getAbsolutePath();
    } else {
      cacheDir = new File(AppContext.get().getCacheDir(), INTERNAL_PATH);
      usingExternalStorage = false;
      cacheDir.getAbsolutePath();
    }
    // The cache is reopened only when the directory actually changes; entries in the old directory
    // are left behind and not moved.
    if (!Objects.equal(oldDir, cacheDir)) {
      synchronized (this) {
        diskCache = null;
      }
      // Retrigger cache initialization
      getDiskCache();
    }
  }

  @Override
  public final void onLoggedOut() {
    // Logging out closes and reopens the cache through clear.
    clear();
  }

  /**
   * Normalize the uri into a cache key.
   *
   * @param text The string to normalize
   * @return The normalized form of the input string
   */
  private static String cacheKey(final String text) {
    // Keys are derived from the handle uri, so reads and writes for the same handle use the same
    // entry.
    return PhoneNumberFormatter.normalize(text);
  }
}
