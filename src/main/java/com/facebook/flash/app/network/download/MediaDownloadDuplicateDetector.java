package com.facebook.flash.app.network.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.flash.app.config.PrefetchDedupConfig;
import com.facebook.flash.app.data.model.MessageUtils;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.collect.ImmutableList;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Singleton;

@Singleton
public class MediaDownloadDuplicateDetector {
  public static final String TAG = MediaDownloadDuplicateDetector.class.getSimpleName();
  /**
   * This string is the name of the preferences file. The keys inside it are media ids mapped to
   * success counts.
   */
  private static final String PREF_KEY = "successful_media_download";

  private static volatile MediaDownloadDuplicateDetector sInstance;

  private final SharedPreferences prefs;
  private PrefetchDedupConfig settings;

  public MediaDownloadDuplicateDetector(Injector2 injector, Context context) {
    prefs = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
    settings = FlashDownloaderModule.provideSettings(injector);
  }

  /**
   * Records the successful download of a media {@code id}.
   *
   * @param id the identifier of the media.
   */
  public final void recordSuccess(String id) {
    if (settings.isPrefetchDedupEnabled()) {
      // The count starts at 0 for unseen ids. apply() writes asynchronously.
      int count = prefs.getInt(id, 0);
      prefs.edit().putInt(id, count + 1).apply();
    }
  }

  /**
   * Checks if the media with {@code id} has reached its download limit.
   *
   * @param id the identifier of the media.
   * @return true if download limit is reached.
   */
  public final boolean isLimitReached(String id) {
    // When dedup is disabled this always returns false. A limit of 0 is already reached for unseen
    // ids.
    return settings.isPrefetchDedupEnabled() &&
        prefs.getInt(id, 0) >= settings.getPrefetchDedupMaxTimes();
  }

  /**
   * Prunes the set of currently tracked media ids based on the given list of messages.
   *
   * @param messages the list of currently available messages.
   */
  public final void pruneStaleEntries(ImmutableList<Message> messages) {
    if (settings.isPrefetchDedupEnabled()) {
      Set<String> keys = new HashSet<>();
      for (int i = 0, size = messages.size(); i < size; i++) {
        Message message = messages.get(i);
        if (MessageUtils.hasMedia(message)) {
          keys.add(MessageUtils.getMediaId(message));
        }
      }
      // The key set is copied so that entries can be removed while iterating.
      Set<String> downloadedMessageIds = new HashSet<>(prefs.getAll().keySet());
      for (String id : downloadedMessageIds) {
        if (!keys.contains(id)) {
          // Every id that no longer belongs to a message with media is dropped, and each removal
          // is committed synchronously.
          prefs.edit().remove(id).commit();
        }
      }
    }
  }

  public static final MediaDownloadDuplicateDetector getInstance(Injector2 provider) {
    if (sInstance == null) {
      synchronized (MediaDownloadDuplicateDetector.class) {
        ScopeGuard guard = ScopeGuard.enter(sInstance, provider);
        if (guard != null) {
          try {
            Injector injector = provider.getApplicationInjector();
            sInstance = new MediaDownloadDuplicateDetector(
              injector,
              FlashDownloaderModule.provideContext(injector));
          } finally {
            guard.exit();
          }
        }
      }
    }
    return sInstance;
  }
}
