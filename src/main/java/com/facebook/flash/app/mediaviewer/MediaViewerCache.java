/*
 * In-memory store of media, keyed by each item's counterpart id. Every thread keeps a
 * TimedMediaItemList, and reads return only items added within the last minute.
 * InboxMediaViewerListener fills the cache as items are seen.
 */
package com.facebook.flash.app.mediaviewer;

import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

/**
 * Keeps media per thread in memory.
 */
@Singleton
public class MediaViewerCache {

  private final Map<String, TimedMediaItemList> mediaByThread = new HashMap<String, TimedMediaItemList>();

  /**
   * A thread's list is created on first use. Putting an existing list back stores the same object
   * again. Adding the same item twice keeps two entries.
   */
  public void addMedia(MessageItem media) {
    String threadId = media.getCounterpartId();
    TimedMediaItemList mediaForThread = mediaByThread.get(threadId);
    if (mediaForThread == null) {
      mediaForThread = new TimedMediaItemList();
    }
    mediaForThread.addMedia(media);
    mediaByThread.put(threadId, mediaForThread);
  }

  public List<MessageItem> getMediaForThread(String threadId) {
    TimedMediaItemList mediaForThread = mediaByThread.get(threadId);
    // An unknown thread gives a new empty list, never null.
    return (mediaForThread == null) ? new ArrayList<MessageItem>() : mediaForThread.getRecentMedia();
  }

  /**
   * True as long as the thread has a list, even when none of its items is recent any more.
   */
  public boolean hasThread(String threadId) {
    return mediaByThread.get(threadId) != null;
  }

  public void removeThread(String threadId) {
    mediaByThread.remove(threadId);
  }

  public void clear() {
    mediaByThread.clear();
  }

  /**
   * Goes through getMediaForThread, so only items added within the last minute count.
   */
  public boolean containsMedia(MessageItem item) {
    return getMediaForThread(item.getCounterpartId()).contains(item);
  }

private static volatile MediaViewerCache instance;

/**
 * Lazy creation with double-checked locking on the class. The volatile field makes the unlocked
 * null check see a fully built object. A cache is built only when ScopeGuard.enter returns a
 * guard, and exit runs in finally even if construction throws.
 */
public static final MediaViewerCache getInstance(Injector2 injector) {
  if (instance == null) {
    synchronized(MediaViewerCache.class) {
      ScopeGuard sg = ScopeGuard.enter(instance, injector);

      if (sg != null) {
        try {
          injector.getApplicationInjector();
          instance = new MediaViewerCache();
        }

        finally {
          sg.exit();
        }
      }
    }
  }

  return instance;
}

}
