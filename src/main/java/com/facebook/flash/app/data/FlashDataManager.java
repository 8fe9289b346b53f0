/*
 * Keeps an in-memory list of the conversations that need attention and passes model events from
 * the story repository on to registered listeners. startLoading or fetchStoriesAsync fills the
 * list from the repository and then registers this object as the repository's ModelEventListener,
 * so later adds, updates and removals keep the list current. Each incoming event gets a type
 * number and is re-sent through dispatchEvent on the event executor, first to the global listeners
 * and then to the per-conversation listeners. Item saves run on the background executor and touch
 * the contact cache, analytics, the repository and the message cache.
 */
package com.facebook.flash.app.data;

import android.os.Looper;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.data.cache.StoryRepository;
import com.facebook.flash.app.data.listener.EntityListener;
import com.facebook.flash.app.data.listener.ModelEventListener;
import com.facebook.flash.app.data.listener.ResultCallback;
import com.facebook.flash.app.data.model.Conversation;
import com.facebook.flash.app.data.model.ContactRecord;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.data.model.event.CustomEventWrapper;
import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.app.events.ItemSelectedEvent;
import com.facebook.flash.app.events.SectionsLoadedEvent;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.ThreadUtils;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/** Central place of the persisted data for the flash view. */
@javax.inject.Singleton
public class FlashDataManager implements ModelEventListener {

  /**
   * Set by getInstance; volatile so the unlocked null check sees a fully built instance.
   */
  private static volatile FlashDataManager instance;

  /** Loaded stories */
  final List<Conversation> stories = new ArrayList<>();

  /**
   * Item listeners keyed by conversation id; each value is a set, so adding the same listener
   * twice registers it once.
   */
  private final Map<String, Set<EntityListener<MessageItem>>> storyListeners = new HashMap<>();
  /**
   * Custom event listeners, kept by conversation id in the same way and notified only for event
   * types 6 and 7.
   */
  private final Map<String, Set<EntityListener<CustomEventWrapper>>> customEventListeners = new HashMap<>();
  /**
   * Global listeners; each one receives every event type that dispatchEvent handles.
   */
  final Set<ModelEventListener> listeners = new HashSet<>();

  /**
   * Pending read callbacks. If they are set then we are not loaded
   *
   * @see #addLoadCallback(ResultCallback)
   */
  final List<ResultCallback<Conversation>> pendingLoadCallbacks =
      new ArrayList<>();

  /**
   * Set to true by startLoading's executor task and never reset, so once it is true
   * addLoadCallback answers at once instead of queuing.
   */
  boolean loaded;

  /**
   * Supplies the conversations and, after this object registers as its listener, reports model
   * events back through the onStory and onItem callbacks.
   */
  StoryRepository storage;
  private ConnectivityMonitor config;
  private final ExecutorService eventExecutor;
  private final ExecutorService backgroundExecutor;
  private final ModelCache modelCache;
  final MessageCache omnistore;
  private final FlashAnalyticsLogger analytics;

  public FlashDataManager(
      StoryRepository storage,
      ConnectivityMonitor config,
      @MainThread ExecutorService eventExecutor,
      @BackgroundExecutor ExecutorService backgroundExecutor,
      ModelCache modelCache,
      MessageCache omnistore,
      FlashAnalyticsLogger analytics) {
    this.storage = storage;
    this.config = config;
    this.eventExecutor = eventExecutor;
    this.backgroundExecutor = backgroundExecutor;
    this.modelCache = modelCache;
    this.omnistore = omnistore;
    this.analytics = analytics;
  }

  /**
   * Loads the stories from the repository, posts them on the event bus and then runs the pending
   * load callbacks on the event executor.
   */
  public final void startLoading() {
    // Clearing first lets a repeated call rebuild the list, because addStoriesFromMap only
    // appends.
    stories.clear();

    ImmutableMap<String, Conversation> loadedStories = this.storage.getStories();
    synchronized (this) {
      addStoriesFromMap(loadedStories);
    }

    postStoriesLoaded(stories);
    // Registered only after the initial list is built, so repository events from here on update
    // that list through onStoryAdded and the other callbacks.
    storage.setModelEventListener(this);

    // Callbacks queued before this task runs all get one shared snapshot; after it sets loaded,
    // addLoadCallback calls new callbacks directly.
    eventExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        FlashDataManager.this.loaded = true;

        synchronized(FlashDataManager.this) {
          ImmutableList<Conversation> copy = ImmutableList.copyOf(stories);
          for(ResultCallback<Conversation> callback : pendingLoadCallbacks) {
            callback.onLoaded(copy);
          }
        }
        // Cleared after the loop, so each queued callback runs once.
        pendingLoadCallbacks.clear();
      }
    });
  }

  /**
   * Lazily creates the single manager from the application injector's DataModule providers. When
   * ScopeGuard.enter returns null nothing is built and the current value of instance is returned,
   * which may still be null. guard.exit runs in the finally block even if a provider throws.
   */
  public static final FlashDataManager getInstance(Injector2 peer) {
    if (instance == null) {
      synchronized (FlashDataManager.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, peer);
        if (guard != null) {
          try {
            Injector app = peer.getApplicationInjector();
            instance = new FlashDataManager(
                DataModule.provideChatStore(app),
                DataModule.provideTaskRunner(app),
                DataModule.provideMainExecutor(app),
                DataModule.provideBackgroundExecutor(app),
                DataModule.provideSessionCache(app),
                DataModule.provideOmnistoreBroadcaster(app),
                DataModule.provideAnalyticsStore(app));
          } finally {
            guard.exit();
          }
        }
      }
    }

    return instance;
  }

  /** Return the current list of stories. */
  public final ImmutableList<Conversation> getStories() {
    ThreadUtils.checkThread();

    synchronized (this) {
      // Returns a snapshot, so later changes to stories do not show up in the returned list.
      return ImmutableList.copyOf(stories);
    }
  }

  /**
   * Fetch stories asynchronously. Note that the call will clear the current list of stories.
   */
  public final ListenableFuture<ImmutableList<Conversation>> fetchStoriesAsync() {
    final SettableFuture<ImmutableList<Conversation>> result = SettableFuture.create();

    backgroundExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          // Unregistering here stops repository callbacks from changing the list while it is
          // rebuilt.
          storage.setModelEventListener(null);

          // If this blocking read throws, the list keeps its old contents, because the clear only
          // comes after it.
          ImmutableMap<String, Conversation> loadedStories = storage.getStoriesBlocking();
          synchronized (FlashDataManager.this) {
            stories.clear();
            addStoriesFromMap(loadedStories);
          }

          storage.setModelEventListener(FlashDataManager.this);

          synchronized (FlashDataManager.this) {
            result.set(ImmutableList.copyOf(stories));
          }
        } catch (Throwable t) {
          // The failure path registers again too, so a failed fetch does not leave the manager cut
          // off from repository events.
          storage.setModelEventListener(FlashDataManager.this);
          result.setException(t);
        }
      }
    });

    return result;
  }

  /**
   * Appends the conversations that need attention, in the map's value order, without clearing or
   * removing duplicates; both callers here hold this object's lock and clear the list first.
   * Example: a map of three conversations, one of which has needsAttention() false, adds two.
   */
  public final void addStoriesFromMap(ImmutableMap<String, Conversation> newStories) {
    ImmutableList<Conversation> conversations = ImmutableList.copyOf(newStories.values());
    for (int i = 0, size = conversations.size(); i < size; i++) {
      Conversation conv = conversations.get(i);
      if (!isHidden(conv)) {
        this.stories.add(conv);
      }
    }
  }

  /**
   * Builds one message list per conversation, in list order, and posts them all in one
   * SectionsLoadedEvent on the default EventBus.
   */
  private static void postStoriesLoaded(List<Conversation> newStories) {

    List<List<MessageItem>> messageList = new ArrayList<>(newStories.size());
    for (Conversation story : newStories) {
      messageList.add(story.getMessages());
    }

    EventBus.getDefault().post(new SectionsLoadedEvent(0, messageList));
  }

  /**
   * Add and run the callback when story data has been loaded.
   */
  public final void addLoadCallback(
      ResultCallback<Conversation> callback) {
    // Must run on the main looper's thread; anywhere else checkState throws IllegalStateException.
    Preconditions.checkState(Looper.myLooper() == Looper.getMainLooper(),
        "You must call load from the ui thread");

    // Until startLoading's executor task has run, the callback is queued; after that it gets a
    // snapshot right away.
    if (this.loaded) {
      synchronized (this) {
        callback.onLoaded(ImmutableList.copyOf(stories));
      }
    } else {
      this.pendingLoadCallbacks.add(callback);
    }
  }

  /**
   * Convenience method to get the story directly from the repository.
   */
  public final Conversation getStory(String id) {
    // Reads the repository directly, so a conversation left out of the list because it needs no
    // attention can still be returned.
    return storage.getStory(id);
  }

  /**
   * A conversation is listed only while needsAttention() is true.
   */
  private static boolean isHidden(Conversation story) {
    return !story.needsAttention();
  }

  @Override
  public final void onStoryAdded(Conversation story) {
    // A hidden conversation is neither listed nor announced; a shown one is announced as type 3.
    if (!isHidden(story)) {
      synchronized (this) {
        stories.add(story);
      }
      dispatchEvent(3, story, null, null);
    }
  }

  @Override
  public final void onStoryRemoved(Conversation story) {
    // The removal and the type 5 event happen even for a conversation that was never listed.
    synchronized (this) {
      stories.remove(story);
    }
    dispatchEvent(5, story, null, null);
  }

  @Override
  public final void onStoryUpdated(Conversation story) {
    if (!isHidden(story)) {
      synchronized (this) {
        // contains keeps a second copy out when an update arrives for a conversation already
        // listed; a conversation that now needs attention but was not listed is added here.
        if (!stories.contains(story)) {
          stories.add(story);
        }
      }

      // Attaches the cached contact record for this id, or null when the cache has none, before
      // listeners see the update.
      story.setInfo(modelCache.getModel(story.getId()));

      dispatchEvent(4, story, null, null);
    }
  }

  @Override
  public final void onItemAdded(Conversation story,
      MessageItem item) {
    dispatchEvent(0, story, item, null);
    // A message that arrives after the load goes to the prefetcher as the loaded ones did.
    EventBus.getDefault().post(new ItemSelectedEvent(0, item));
  }

  @Override
  public final void onItemOpened(Conversation story,
      MessageItem item) {
    dispatchEvent(2, story, item, null);
  }

  @Override
  public final void onItemUpdated(Conversation story,
      MessageItem item) {
    dispatchEvent(1, story, item, null);
  }

  @Override
  public final void onCustomEventAdded(Conversation story,
      CustomEventWrapper customEventWrapper) {
    dispatchEvent(6, story, null, customEventWrapper);
  }

  @Override
  public final void onCustomEventUpdated(Conversation story,
      CustomEventWrapper customEventWrapper) {
    dispatchEvent(7, story, null, customEventWrapper);
  }

  /**
   * Creates the set on first use for an id; the set stays in the map after its last listener is
   * removed.
   */
  public final void addItemListener(String id, EntityListener<MessageItem> listener) {
    Set<EntityListener<MessageItem>> set = this.storyListeners.get(id);
    if (set == null) {
      set = new HashSet<>();
      this.storyListeners.put(id, set);
    }
    set.add(listener);
  }

  public final void removeItemListener(String id, EntityListener<MessageItem> listener) {
    Set<EntityListener<MessageItem>> set = this.storyListeners.get(id);
    if (set != null) {
      set.remove(listener);
    }
  }

  public final void addStoryListener(ModelEventListener listener) {
    this.listeners.add(listener);
  }

  public final void removeStoryListener(ModelEventListener listener) {
    this.listeners.remove(listener);
  }

  public final void addCustomEventListener(String id, EntityListener<CustomEventWrapper> listener) {
    Set<EntityListener<CustomEventWrapper>> set = this.customEventListeners.get(id);
    if (set == null) {
      set = new HashSet<>();
      this.customEventListeners.put(id, set);
    }
    set.add(listener);
  }

  public final void removeCustomEventListener(String id, EntityListener<CustomEventWrapper> listener) {
    Set<EntityListener<CustomEventWrapper>> set = this.customEventListeners.get(id);
    if (set != null) {
      set.remove(listener);
    }
  }

  /**
   * Deleted items are ignored. For any other item the background task records the open, writes the
   * item to the repository unless it is OPENED or FAILED, and always hands its message to the
   * message cache. Example: an OPENED item updates the contact cache and analytics and goes to the
   * message cache, but skips storage.saveItem.
   */
  public final void saveItem(final MessageItem item) {
    if (item.getState() != MessageStatus.DELETED) {
      backgroundExecutor.execute(new Runnable() {
        @Override
        public final void run() {
          recordItemOpened(item);
          if( item.getState() != MessageStatus.OPENED &&
              item.getState() != MessageStatus.FAILED) {
            storage.saveItem(item);
          }
          omnistore.saveMessageAsync(item.getMessage());
        }
      });
    }
  }

  /**
   * OPENED items are skipped. Any other state, including DELETED, is recorded as opened and
   * written to the repository, with no message-cache save.
   */
  public final void deleteItem(final MessageItem item) {
    if (item.getState() != MessageStatus.OPENED) {
      backgroundExecutor.execute(new Runnable() {
        @Override
        public final void run() {
          recordItemOpened(item);
          storage.saveItem(item);
        }
      });
    }
  }

  // Called from the background executor
  private void recordItemOpened(MessageItem item) {
    String actorId = item.getCounterpartId();

    // The conversation is looked up by the counterpart's id and has to exist, because its sort
    // timestamp is read next.
    Conversation story = storage.getStory(actorId);

    final ContactRecord model =
        new ContactRecord(actorId, (byte) 2, item.getType(), story.getSortTs());
    // putModel writes to the contacts store first and then to the in-memory map.
    modelCache.putModel(actorId, model);

    analytics.logEvent(FlashEvents.FLASH_MESSAGE_OPENED,
        FlashAnalyticsLogger.messageFields(item.getMessage()));
  }


  /**
   * Notifies the listeners on the event executor. Types 0-2 are item events, 3-5 story events and
   * 6-7 custom events.
   */
  private void dispatchEvent(final int eventType, final Conversation story, final MessageItem item,
      final CustomEventWrapper customEventWrapper) {
    // Delivery always happens later on the event executor, not on the caller's thread, so
    // listeners may run after this method returns.
    eventExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        Iterator<ModelEventListener> iterator;
        // In each case the global listeners run first and the per-id listeners after them; story
        // events 3 to 5 reach global listeners only.
        switch (eventType) {
          case 0:
            for (iterator = listeners.iterator(); iterator.hasNext();) {
              ModelEventListener listener = iterator.next();
              listener.onItemAdded(story, item);
            }
            notifyItemListeners(eventType, story, item);
            break;
          case 1:
            for (iterator = listeners.iterator(); iterator.hasNext();) {
              ModelEventListener listener = iterator.next();
              listener.onItemUpdated(story, item);
            }
            notifyItemListeners(eventType, story, item);
            break;
          case 2:
            for (iterator = listeners.iterator(); iterator.hasNext();) {
              ModelEventListener listener = iterator.next();
              listener.onItemOpened(story, item);
            }
            notifyItemListeners(eventType, story, item);
            break;
          case 3:
            for (iterator = listeners.iterator(); iterator.hasNext();) {
              ModelEventListener listener = iterator.next();
              listener.onStoryAdded(story);
            }
            break;
          case 4:
            for (iterator = listeners.iterator(); iterator.hasNext();) {
              ModelEventListener listener = iterator.next();
              listener.onStoryUpdated(story);
            }
            break;
          case 5:
            for (iterator = listeners.iterator(); iterator.hasNext();) {
              ModelEventListener listener = iterator.next();
              listener.onStoryRemoved(story);
            }
            break;
          case 6:
            for (iterator = listeners.iterator(); iterator.hasNext();) {
              ModelEventListener listener = iterator.next();
              listener.onCustomEventAdded(story, customEventWrapper);
            }
            notifyCustomEventListeners(eventType, story, customEventWrapper);
            break;
          case 7:
            for (iterator = listeners.iterator(); iterator.hasNext();) {
              ModelEventListener listener = iterator.next();
              listener.onCustomEventUpdated(story, customEventWrapper);
            }
            notifyCustomEventListeners(eventType, story, customEventWrapper);
            break;
        }
      }
    });
  }


  /**
   * Does nothing for a null item or when no set is registered for the conversation id. Types 0, 1
   * and 2 map to onAdded, onUpdated and onRemoved, so an opened item is reported to these
   * listeners as removed.
   */
  private void notifyItemListeners(int eventType, Conversation story, MessageItem item) {
    Set<EntityListener<MessageItem>> set;
    if (item != null) {
      set = this.storyListeners.get(story.getId());
      if (set != null) {
        for (EntityListener<MessageItem> listener : set) {
          switch (eventType) {
            case 0:
              listener.onAdded(item);
              break;
            case 1:
              listener.onUpdated(item);
              break;
            case 2:
              listener.onRemoved(item);
              break;
          }
        }
      }
    }
  }

  /**
   * The same lookup by conversation id for custom events; a null wrapper or a missing set means no
   * call.
   */
  private void notifyCustomEventListeners(int eventType, Conversation story,
      CustomEventWrapper customEventWrapper) {
    Set<EntityListener<CustomEventWrapper>> set;
    if (customEventWrapper != null) {
      set = this.customEventListeners.get(story.getId());
      if (set != null) {
        for (EntityListener<CustomEventWrapper> listener : set) {
          switch (eventType) {
            case 6:
              listener.onAdded(customEventWrapper);
              break;
            case 7:
              listener.onRemoved(customEventWrapper);
              break;
          }
        }
      }
    }
  }

  /**
   * The chat screen's names for the listeners of one conversation's messages and custom events,
   * for its load callback and for the two ways a played message goes: in a direct chat it is
   * saved as expired, in a group it is only recorded as opened.
   */
  public final void addMessageListener(String id, EntityListener<MessageItem> listener) {
    addItemListener(id, listener);
  }

  public final void removeMessageListener(String id, EntityListener<MessageItem> listener) {
    removeItemListener(id, listener);
  }

  public final void addPresenceListener(String id, EntityListener<CustomEventWrapper> listener) {
    addCustomEventListener(id, listener);
  }

  public final void removePresenceListener(String id,
      EntityListener<CustomEventWrapper> listener) {
    removeCustomEventListener(id, listener);
  }

  public final void loadConversations(ResultCallback<Conversation> callback) {
    addLoadCallback(callback);
  }

  public final void expireMessage(MessageItem item) {
    // Example: a DELETED item does nothing here, while an OPENED one is recorded and sent to the
    // message cache without a repository write.
    saveItem(item);
  }

  public final void expireGroupMessage(MessageItem item) {
    // An item that is already OPENED is ignored; any other item is recorded as opened and saved to
    // the repository.
    deleteItem(item);
  }
}
