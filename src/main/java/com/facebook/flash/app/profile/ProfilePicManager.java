/*
 * All three counts and all three listener sets share the instance's monitor. Every change follows
 * one order: update the count under the lock, leave the lock, then post a notification task to the
 * main-thread executor, so listeners never run while the lock is held. Each task copies its
 * listener set when it runs, so a listener that adds or removes listeners during the call does not
 * disturb the loop. Listeners learn only that a count changed and read the count back through the
 * getters, which may already show later changes.
 */
package com.facebook.flash.app.profile;

import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.notifications.FriendsBadgeListener;
import com.facebook.flash.app.notifications.InboxBadgeListener;
import com.facebook.flash.app.notifications.StoriesBadgeListener;
import com.facebook.inject.Injector2;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

/**
 * Keeps the counts on the friends, inbox and stories badges of the navigation bar: a friend
 * request that the server confirmed adds one to the friends badge, a direct message from someone
 * else one to the inbox badge and a story one to the stories badge. The listeners of a badge are
 * told on the main thread each time its count changes.
 */
@Singleton
public class ProfilePicManager {

  /**
   * Receives every notification task, so listeners are only ever called where this executor runs
   * them.
   */
  private final ExecutorService mainExecutor;

  /**
   * LinkedHashSet tells listeners in the order they were added and keeps a listener added twice
   * only once.
   */
  private final Set<FriendsBadgeListener> friendsListeners =
      new LinkedHashSet<FriendsBadgeListener>();
  private final Set<InboxBadgeListener> inboxListeners = new LinkedHashSet<InboxBadgeListener>();
  private final Set<StoriesBadgeListener> storiesListeners =
      new LinkedHashSet<StoriesBadgeListener>();

  /**
   * Guarded by this: every read and write happens in a synchronized method or block.
   */
  private int friendsBadgeCount;
  private int inboxBadgeCount;
  private int storiesBadgeCount;

  public ProfilePicManager(@MainThread ExecutorService mainExecutor) {
    this.mainExecutor = mainExecutor;
  }

  /**
   * The application's one badge manager (the binding's scope keeps it), so every screen and the
   * sync see the same counts.
   */
  public static final ProfilePicManager create(Injector2 injector) {
    // Asks the application injector rather than the one passed in, so a caller with a narrower
    // injector still gets the application-wide instance.
    return injector.getApplicationInjector().getInstance(ProfilePicManager.class);
  }

  public final synchronized void addListener(FriendsBadgeListener listener) {
    friendsListeners.add(listener);
  }

  public final synchronized void removeListener(FriendsBadgeListener listener) {
    friendsListeners.remove(listener);
  }

  public final synchronized void addListener(InboxBadgeListener listener) {
    inboxListeners.add(listener);
  }

  public final synchronized void removeListener(InboxBadgeListener listener) {
    inboxListeners.remove(listener);
  }

  public final synchronized void addListener(StoriesBadgeListener listener) {
    storiesListeners.add(listener);
  }

  public final synchronized void removeListener(StoriesBadgeListener listener) {
    storiesListeners.remove(listener);
  }

  public final synchronized int getFriendsBadgeCount() {
    return friendsBadgeCount;
  }

  /**
   * Alias of getFriendsBadgeCount, sharing its lock through that call.
   */
  public final int getFriendBadgeCount() {
    return getFriendsBadgeCount();
  }

  public final synchronized int getInboxBadgeCount() {
    return inboxBadgeCount;
  }

  public final synchronized int getStoriesBadgeCount() {
    return storiesBadgeCount;
  }

  /**
   * Alias of getStoriesBadgeCount.
   */
  public final int getStoryBadgeCount() {
    return getStoriesBadgeCount();
  }

  /**
   * The friend requests have been seen.
   */
  public final void clearFriendsBadgeCount() {
    synchronized (this) {
      // Already zero: nothing changes, so no notification is posted.
      if (friendsBadgeCount == 0) {
        return;
      }
      friendsBadgeCount = 0;
    }
    // Called after the lock is released, so the listeners never run inside the monitor.
    notifyFriends();
  }

  /**
   * The stories screen counted the chapters not seen yet; the stories badge shows that number.
   */
  public final void setUnreadCount(int count) {
    synchronized (this) {
      // An equal count posts nothing. Any other int, negative included, is stored as given, with
      // no range check.
      if (storiesBadgeCount == count) {
        return;
      }
      storiesBadgeCount = count;
    }
    notifyStories();
  }

  /**
   * The inbox counted the threads with messages not opened yet; the inbox badge shows that number.
   */
  public final void setInboxBadgeCount(int count) {
    synchronized (this) {
      // Same rule as the stories setter: an unchanged count is skipped, and any other value is
      // stored as given.
      if (inboxBadgeCount == count) {
        return;
      }
      inboxBadgeCount = count;
    }
    notifyInbox();
  }

  /**
   * Tells every listener again, so each badge shows its count as it is now.
   */
  public final void refresh() {
    // Posts all three tasks without checking the counts, unlike the setters, which skip unchanged
    // values.
    notifyFriends();
    notifyInbox();
    notifyStories();
  }

  /**
   * A story chapter not seen before was opened, so one fewer is waiting.
   */
  public final void recordOpen() {
    synchronized (this) {
      // Floors at zero. With a count of 1, one call leaves 0 and notifies, and a second call
      // returns without notifying.
      if (storiesBadgeCount == 0) {
        return;
      }
      storiesBadgeCount--;
    }
    notifyStories();
  }

  /**
   * A friend request came.
   */
  public final void onContactsChanged() {
    synchronized (this) {
      // No upper cap: each call adds one and always notifies.
      friendsBadgeCount++;
    }
    notifyFriends();
  }

  /**
   * Adds one to the inbox count and always notifies, like onContactsChanged.
   */
  public final void onDirectMessageReceived() {
    synchronized (this) {
      inboxBadgeCount++;
    }
    notifyInbox();
  }

  /**
   * A story, of a friend or of a public channel, came.
   */
  public final void onGroupMessageReceived() {
    synchronized (this) {
      storiesBadgeCount++;
    }
    notifyStories();
  }

  private void notifyFriends() {
    // The task runs later, after the lock is released. Several quick changes queue several tasks,
    // and all of them may read the latest count.
    mainExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // The copy is taken when the task runs, not when it was posted, so a listener added in
        // between is told too.
        for (FriendsBadgeListener listener : snapshot(friendsListeners)) {
          listener.onBadgeCountChanged();
        }
      }
    });
  }

  private void notifyInbox() {
    mainExecutor.execute(new Runnable() {
      @Override
      public void run() {
        for (InboxBadgeListener listener : snapshot(inboxListeners)) {
          listener.onBadgeCountChanged();
        }
      }
    });
  }

  private void notifyStories() {
    mainExecutor.execute(new Runnable() {
      @Override
      public void run() {
        for (StoriesBadgeListener listener : snapshot(storiesListeners)) {
          listener.onBadgeCountChanged();
        }
      }
    });
  }

  /**
   * Listeners may remove themselves while being told.
   */
  private synchronized <T> Set<T> snapshot(Set<T> listeners) {
    // Copying under the same monitor as add and remove gives the loop a fixed set to walk.
    return new LinkedHashSet<T>(listeners);
  }
}
