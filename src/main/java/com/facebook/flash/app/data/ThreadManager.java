/*
 * Groups stored messages into per-contact conversation threads, a self thread for messages the
 * user sent, and group threads held by the story channel store, then reports changes to one
 * listener on the main executor. start() or loadThreads() rebuild the list from the message store,
 * keeping only the channels in getPayload, and register this object with both stores so later
 * contact and message callbacks patch the list incrementally. The threads list and
 * threadsByContact map are shared by those callbacks and by readers, and additions to or removals
 * from threads take this object's monitor. Load callbacks registered on the main thread wait until
 * start() has marked the manager loaded.
 */
package com.facebook.flash.app.data;

import android.graphics.Bitmap;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.app.data.listener.ContactListener;
import com.facebook.flash.app.data.listener.MessageListener;
import com.facebook.flash.app.data.listener.ResultCallback;
import com.facebook.flash.app.data.cache.ContactRepository;
import com.facebook.flash.app.data.cache.MediaStore2;
import com.facebook.flash.app.data.model.ContactThread;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.events.SectionsLoadedEvent;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.ThreadUtils;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Bytes;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * A manager of message threads
 */
@javax.inject.Singleton
public class ThreadManager implements ContactListener, MessageListener {
  static final String TAG = ThreadManager.class.getSimpleName();

  /**
   * Lazily created singleton returned by getInstance; volatile so the unlocked null check sees a
   * fully constructed instance.
   */
  private static volatile ThreadManager instance;

  /**
   * Source of messages; this manager registers itself as its listener after each load.
   */
  final MediaStore2 messageStore;
  /**
   * Queried by peer ID when a message arrives from a contact that has no thread yet.
   */
  final ContactRepository contactStore;


  private final FlashAnalyticsLogger analytics;
  /**
   * Used to save sent messages and to mark opened messages deleted, both asynchronously.
   */
  private final MessageCache contactSync;

  /**
   * Main-thread executor; every listener notification and the change to loaded run through it.
   */
  private final ExecutorService executor;
  private final ExecutorService backgroundExecutor;
  private final ConnectivityMonitor session;
  /**
   * Read on each broadcast to decide whether group thread messages join the sections.
   */
  private final ShadowConfigReader mobileConfig;
  /**
   * Supplies the model passed to each new contact thread, keyed by contact ID.
   */
  private final ModelCache displayNameResolver;

  /**
   * Owns the group threads; channel 3 messages are routed here instead of to threadsByContact.
   */
  private StoryChannelStore groupThreads;

  /**
   * The complete list of threads. This list is populated by start() and modified in response to
   * contact and message events.
   */
  final List<ContactThread> threads = new ArrayList<ContactThread>();

  /**
   * A cache of the threads by peer user ID, for fast thread lookup in response to events.
   */
  final Map<String, ContactThread> threadsByContact = new HashMap<String, ContactThread>();

  /**
   * A thread holding messages sent by the user to themself.
   */
  private final ContactThread selfThread;

  /**
   * The listener which gets notified when the thread set is modified. This is called on the main
   * thread.
   */
  ThreadListener listener;

  /**
   * True if and only if the threads have been loaded and broadcast. The initial load is required
   * before any incremental updates can occur.
   */
  boolean loaded;

  /**
   * Any required actions which are waiting for the threads to be loaded.
   */
  final List<ResultCallback<ContactThread>> pendingCallbacks =
      new ArrayList<ResultCallback<ContactThread>>();

  /**
   * Constructs a thread manager. The store is used to retrieve message and contact information.
   *
   * @param session the session to gain access to user info
   */
  public ThreadManager(
      ConnectivityMonitor session,
      MediaStore2 messageStore,
      ContactRepository contactStore,
      StoryChannelStore groupThreads,
      FlashAnalyticsLogger analytics,
      MessageCache contactSync,
      ShadowConfigReader mobileConfig,
      ModelCache displayNameResolver,
      final @MainThread ExecutorService executor,
      final @BackgroundExecutor ExecutorService backgroundExecutor) {
    this.messageStore = messageStore;
    this.contactStore = contactStore;
    this.mobileConfig = mobileConfig;
    this.session = session;
    this.groupThreads = groupThreads;
    this.analytics = analytics;
    this.displayNameResolver = displayNameResolver;
    this.contactSync = contactSync;
    this.executor = executor;
    this.backgroundExecutor = backgroundExecutor;
    // The self thread is keyed by the session's user ID, which getAvatar compares against.
    selfThread = new ContactThread(this.session.getUserId(), "", true);
  }

  /**
   * Loads the threads, posts a {@link SectionsLoadedEvent} and then listens for contact and
   * message changes.
   */
  public final void start() {
    // Both collections are emptied first so a repeated start() rebuilds from scratch rather than
    // appending duplicate threads.
    threads.clear();
    threadsByContact.clear();
    // initialize message store
    final ImmutableList<Message> messages = messageStore.getMessages();

    // then contact store
    contactStore.getContacts();

    // Java monitors are reentrant, so the nested synchronized block inside routeMessage does not
    // deadlock here.
    synchronized (this) {
      // then create threads
      addMessages(messages);
    }
    // One snapshot is shared by the broadcast and every pending callback, so later deltas do not
    // change what they receive.
    final ImmutableList<ContactThread> threadsSnapshot = ImmutableList.copyOf(threads);
    postThreadsUpdate(threadsSnapshot);

    // listen for deltas
    contactStore.addListener(this);
    // Registering only after the build means incremental events patch a list that already exists.
    messageStore.addListener(this);

    // mark as loaded on the main thread and notify the waiting callbacks
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        // loaded is written here on the main thread and read by addLoadCallback, which asserts the
        // main thread, so no lock is used.
        loaded = true;
        for (ResultCallback<ContactThread> callback : pendingCallbacks) {
          callback.onLoaded(threadsSnapshot);
        }
        // Cleared so each queued callback fires once.
        pendingCallbacks.clear();
      }
    });
  }

  public final ImmutableList<ContactThread> getThreads() {
    // This asserts a background thread; it takes the monitor that guards every change to threads.
    ThreadUtils.assertOnBackgroundThread();
    synchronized(this) {
      // Returns a copy, so callers can iterate while events keep changing the live list.
      return ImmutableList.copyOf(threads);
    }
  }

  /**
   * Double-checked lazy creation: the unlocked check skips the lock once an instance exists, and
   * inside the lock construction happens only if ScopeGuard.enter returns a guard, which the
   * finally exits even if construction throws. If enter returns null while no instance exists,
   * null is returned.
   */
  public static final ThreadManager getInstance(Injector2 injectorLike) {
    if (instance == null) {
      synchronized(ThreadManager.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injectorLike);
        if (guard != null) {
          try {
            Injector injector = injectorLike.getApplicationInjector();
            // Arguments come from DataModule providers in the constructor's parameter order, the
            // same calls ThreadManagerProvider makes.
            instance = new ThreadManager(DataModule.provideTaskRunner(injector),
                DataModule.provideMessageStore(injector),
                DataModule.provideMessageRepository(injector),
                DataModule.provideEventLog(injector),
                DataModule.provideAnalyticsStore(injector),
                DataModule.provideOmnistoreBroadcaster(injector),
                DataModule.provideMobileConfig(injector),
                DataModule.provideSessionCache(injector),
                DataModule.provideMainExecutor(injector),
                DataModule.provideBackgroundExecutor(injector));
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  /**
   * Rebuilds the threads on the background executor and completes the future with a copy, or with
   * the thrown error. Unlike start() it reads the stores' snapshot methods, posts no
   * SectionsLoadedEvent and leaves loaded and pendingCallbacks untouched.
   */
  public final ListenableFuture<ImmutableList<ContactThread>> loadThreads() {
    final SettableFuture<ImmutableList<ContactThread>> future = SettableFuture.create();
    backgroundExecutor.execute(new Runnable() {
      @Override
      public final void run() {
        try {
          // Listeners are detached during the rebuild so contact and message events cannot edit
          // the collections while they are cleared and refilled.
          contactStore.removeListener(ThreadManager.this);
          messageStore.removeListener(ThreadManager.this);

          threads.clear();
          threadsByContact.clear();
          // initialize message store
          final ImmutableList<Message> messages = messageStore.getMessagesSnapshot();

          // then contact store
          contactStore.getContactsSnapshot();

          // then create threads
          addMessages(messages);

          // listen for deltas again
          contactStore.addListener(ThreadManager.this);
          messageStore.addListener(ThreadManager.this);
          // The copy is taken under the monitor, as in getThreads.
          synchronized(ThreadManager.this) {
            future.set(ImmutableList.copyOf(threads));
          }
        } catch (Throwable e) {
          // Catching Throwable means the future completes either way, so callers waiting on it are
          // not left hanging.
          future.setException(e);
        }
      }
    });
    return future;
  }

  /**
   * Must run on the main thread. Before start() marks the manager loaded the callback is queued
   * and later receives start()'s snapshot; afterwards it runs at once with a fresh copy.
   */
  public final void addLoadCallback(final ResultCallback<ContactThread> callback) {
    ThreadUtils.assertOnMainThread();
    if (loaded) {
      synchronized(this) {
        callback.onLoaded(ImmutableList.copyOf(threads));
      }
    } else {
      pendingCallbacks.add(callback);
    }
  }

  /**
   * Broadcasts a {@link SectionsLoadedEvent}.
   */
  private void postThreadsUpdate(final List<ContactThread> threads) {
    // One section per contact thread, in list order, each holding that thread's messages.
    List<List<MessageItem>> sections = new ArrayList<List<MessageItem>>(threads.size());
    for (ContactThread t : threads) {
      sections.add(t.getMessages());
    }

    // When the prefetch flag is on, group thread messages are appended after the contact sections,
    // so contact sections keep their positions.
    if (mobileConfig.getBoolean(PublicStoriesPrefetchConfig.publicStoriesPrefetchEnabled)) {
      ImmutableList<ContactThread> groups = groupThreads.getGroups();
      for (int i = 0, length = groups.size(); i < length; i++) {
        ContactThread group = groups.get(i);
        sections.add(group.getMessages());
      }
    }

    EventBus.getDefault().post(new SectionsLoadedEvent(1, sections));
  }


  /**
   * Creates and adds the threads for the messages.
   */
  private void addMessages(final List<Message> messages) {
    for (Message message : messages) {
      // Only messages whose channel byte appears in getPayload are routed; with payload {1, 3} a
      // message on channel 2 is skipped.
      if (Bytes.contains(getPayload(), message.channel())) {
        routeMessage(new MessageItem(message, session.getUserId()));
      }
    }
  }

  /**
   * Picks the thread for one message and adds the message to it. Returns null when the sender is
   * neither the user nor a known contact, in which case the message is dropped.
   */
  private ContactThread routeMessage(final MessageItem messageItem) {
    ContactThread newThread;
    // The group check comes first, so a group message sent by the user does not land in the self
    // thread.
    if (isGroupMessage(messageItem)) {
      newThread = groupThreads.getOrAddGroup(messageItem);
    } else if (messageItem.isSentByMe()) {
      selfThread.addMessage(messageItem);
      newThread = selfThread;
    } else {
      final String peerId = messageItem.getMessage().from();
      newThread = threadsByContact.get(peerId);
      if (newThread == null) {
        final Contact contact = contactStore.getContact(peerId);
        if (contact != null) {
          // The thread goes into the map at once, but joins threads only when its first message
          // brings the count to 1 below.
          newThread = new ContactThread(contact, displayNameResolver.getModel(contact.id()));
          threadsByContact.put(contact.id(), newThread);
        }
      }
      if (newThread != null) {
        newThread.addMessage(messageItem);
        // A count of 1 means this message is the thread's first, so the thread is added to the
        // list once; later messages only grow it. The self thread is never added to threads.
        if (newThread.getMessageCount() == 1) {
          synchronized (this) {
            threads.add(newThread);
          }
        }
      }
    }
    return newThread;
  }

  // get the self thread to add saved messages to it
  public final ContactThread getSelfThread() {
    return selfThread;
  }

  public final ImmutableList<ContactThread> getGroupThreads() {
    // Delegates to the group store; these threads are not part of threads.
    return groupThreads.getGroups();
  }

  public final void setListener(ThreadListener listener) {
    // Only one listener is kept; setting replaces the previous one, and null silences
    // notifications because every callback checks for it.
    this.listener = listener;
  }

  @Override
  public final void onAdded(final Contact contact) {
    final String id = contact.id();
    // A contact that already has a thread is ignored, so duplicate add events do not create a
    // second thread.
    if (!threadsByContact.containsKey(id)) {
      final ContactThread thread =
          new ContactThread(contact, displayNameResolver.getModel(id));

      // Scans all stored messages for channel 1 messages from this contact to seed the new thread.
      final ImmutableList<Message> messages = messageStore.getMessages();
      for (int i = 0, length = messages.size(); i < length; i++) {
        final Message message = messages.get(i);
        if (message.channel() == 1) {
          if (id.equals(message.from())) {
            thread.addMessage(new MessageItem(message, session.getUserId()));
          }
        }
      }
      threadsByContact.put(contact.id(), thread);
      // A contact with no messages stays in the map but not in the list or the listener's view;
      // routeMessage adds it to threads when its first message brings the count to 1.
      if (thread.getMessageCount() > 0) {
        synchronized(this) {
          threads.add(thread);
        }
        executor.execute(new Runnable() {
          @Override
          public final void run() {
            if (listener != null) {
              listener.onThreadAdded(thread);
            }
          }
        });
      }
    }
  }

  @Override
  public final void onRemoved(final Contact contact) {
    // Removing from the map first makes the call a no-op for a contact that has no thread.
    final ContactThread thread = threadsByContact.remove(contact.id());
    if (thread != null) {
      synchronized(this) {
        threads.remove(thread);
      }
      executor.execute(new Runnable() {
        @Override
        public final void run() {
          if (listener != null) {
            listener.onThreadRemoved(thread);
          }
        }
      });
    }
  }

  /**
   * Contact updates are ignored.
   */
  @Override
  public final void onUpdated(final Contact contact) {
  }

  @Override
  public final void onAdded(final Message message) {
    // Routing happens on the calling thread; only the notification is moved to the main executor.
    final MessageItem messageItem = new MessageItem(message, session.getUserId());
    final ContactThread thread = routeMessage(messageItem);
    // only send if the thread is nonnull i.e. it's from a valid user
    if (thread != null) {
      executor.execute(new Runnable() {
        @Override
        public final void run() {
          if (listener != null) {
            // Note: Must have below if-else branch order:
            // isGroupMessage() -> onGroupThreadUpdated()
            // thread.isPinned() -> onThreadsReset()
            // thread.getMessageCount() == 1 -> onThreadAdded()
            // onThreadUpdated()
            if (isGroupMessage(messageItem)) {
              // Group threads are not in threads, so they skip the pinned and count checks that
              // follow.
              listener.onGroupThreadUpdated(thread);
            } else if (thread.isPinned()) {
              String str = TAG;
              // Because this branch precedes the count check, a pinned thread triggers a full
              // reset even on its first message.
              listener.onThreadsReset();
            } else if (thread.getMessageCount() == 1) {
              String str = TAG;
              // The count is read when the runnable runs, so if another message is routed first
              // the count exceeds 1 and onThreadUpdated is sent instead.
              listener.onThreadAdded(thread);
            } else {
              String str = TAG;
              listener.onThreadUpdated(thread);
            }
          }
        }
      });
    }
  }

  @Override
  public final void onRemoved(final Message message) {
    final MessageItem messageItem = new MessageItem(message, session.getUserId());

    // Removing a group message changes nothing here and sends no notification.
    if (isGroupMessage(messageItem)) {
      return;
    }

    if (messageItem.isSentByMe()) {
      // Removals from the self thread are reported as a full reset rather than a thread event.
      selfThread.removeMessage(messageItem);
      executor.execute(new Runnable() {
        @Override
        public final void run() {
          if (listener != null) {
            listener.onThreadsReset();
          }
        }
      });
    } else {
      final String id = messageItem.getMessage().from();
      final ContactThread thread = threadsByContact.get(id);
      // An unknown sender or an already empty thread gets no removal call and no notification.
      if (thread != null && thread.hasMessages()) {
        thread.removeMessage(messageItem);
        // Removing the last message drops the thread from both the map and the list; a thread
        // going from 1 message to 0 then gets onThreadRemoved.
        if (!thread.hasMessages()) {
          threadsByContact.remove(id);
          synchronized(this) {
            threads.remove(thread);
          }
        }
        executor.execute(new Runnable() {
          @Override
          public void run() {
            if (listener != null) {
              // hasMessages is checked again on the main thread to choose between an update and a
              // removal.
              if (thread.hasMessages()) {
                listener.onThreadUpdated(thread);
              } else {
                listener.onThreadRemoved(thread);
              }
            }
          }
        });
      }
    }
  }

  @Override
  public final void onUpdated(final Message message) {
    final MessageItem messageItem = new MessageItem(message, session.getUserId());
    // Non-group updates route by counterpart ID: the user's own ID selects the self thread, any
    // other ID its contact thread if one exists.
    final String counterpartId = messageItem.getCounterpartId();

    if (isGroupMessage(messageItem)) {
      ContactThread groupThread = groupThreads.updateGroup(messageItem);
      // Null from updateGroup means no group thread matched, so nothing is sent.
      if (groupThread != null) {
        notifyThreadChanged(groupThread);
      }
    } else if (!counterpartId.equals(session.getUserId())) {
      final ContactThread thread = threadsByContact.get(counterpartId);
      if (thread != null) {
        thread.updateFromMessage(message);
        notifyThreadChanged(thread);
      }
    } else {
      selfThread.updateFromMessage(message);
      executor.execute(new Runnable() {
        @Override
        public final void run() {
          if (listener != null) {
            listener.onThreadsReset();
          }
        }
      });
    }
  }

  /**
   * Posts onThreadUpdated to the main executor; shared by contact and group updates.
   */
  private void notifyThreadChanged(final ContactThread thread) {
    executor.execute(new Runnable() {
      @Override
      public final void run() {
        if (listener != null) {
          listener.onThreadUpdated(thread);
        }
      }
    });
  }

  @Override
  public final byte[] getPayload() {
    // Channels this manager accepts, checked by addMessages against each message's channel; a new
    // array is built on every call.
    return new byte[] {
        1, 3
    };
  }

  public final boolean hasUnreadThreads() {
    // Combines contact and group threads and stops at the first unread one; the self thread is not
    // checked.
    ImmutableList<ContactThread> allThreads = ImmutableList.<ContactThread>builder()
        .addAll(threads).addAll(getGroupThreads()).build();
    for (int i = 0, length = allThreads.size(); i < length; i++) {
      if (allThreads.get(i).hasUnread()) {
        return true;
      }
    }
    return false;
  }


  /**
   * Logs the message as opened and marks it deleted, unless it was already opened.
   */
  public final void logOpenedMessage(MessageItem messageItem) {
    // Already opened messages are skipped, so opening one again logs nothing and requests no
    // second deletion.
    if (messageItem.getState() != MessageStatus.OPENED ) {
      analytics.logEvent(FlashEvents.FLASH_MESSAGE_OPENED,
          FlashAnalyticsLogger.messageFields(messageItem.getMessage()));
      contactSync.markDeletedAsync(messageItem.getMessage());
    }
  }

  static boolean isGroupMessage(MessageItem messageItem) {
    // Channel 3 marks a message as a group message for both routing and notification.
    return messageItem.getChannel() == 3;
  }

  public final void sendMessage(MessageItem message) {
    // Hands the raw message to contactSync to save asynchronously; no thread is changed here.
    contactSync.saveMessageAsync(message.getMessage());
  }

  /**
   * Looks up the self thread by ID, otherwise a contact thread from the map, and returns null when
   * neither matches; group threads are not searched.
   */
  public final Bitmap getAvatar(String id, String avatarId) {
    ContactThread thread = null;
    if (id.equals(selfThread.getId())) {
      thread = selfThread;
    } else {
      thread = threadsByContact.get(id);
    }

    if (thread != null) {
      return thread.getBitmapForMedia(avatarId);
    }

    return null;
  }
}
