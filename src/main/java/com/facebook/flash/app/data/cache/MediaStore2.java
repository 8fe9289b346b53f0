/*
 * Keeps the inbox messages in memory by id and tells listeners of changes. On its first call,
 * getMessages loads the stored messages and registers this object for the store's deltas. After
 * that, onResult adds or updates one message and onFailure removes one by id, each telling the
 * matching listeners. All state is guarded by the object's lock, and listener callbacks run while
 * it is held.
 */
package com.facebook.flash.app.data.cache;

import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.listener.MessageListener;
import com.facebook.flash.omnistore.OmnistoreDeltaHandler;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.flash.omnistore.callbacks.ResultCallback;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Bytes;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Singleton;

/**
 * Implements a cache of the inbox messages, kept up to date by the store's deltas. Each listener
 * hears only about the messages whose channel is one of its payload bytes.
 */
@Singleton
public class MediaStore2 implements ResultCallback {

  /**
   * volatile, so getInstance's unlocked null check sees a fully built store.
   */
  private static volatile MediaStore2 instance;

  private final OmnistoreDeltaHandler syncClient;
  private final MessageCache store;
  /**
   * A HashSet, so a listener added twice is held and notified only once, and the order of
   * notification is not fixed.
   */
  private final Set<MessageListener> listeners = new HashSet<MessageListener>();
  /**
   * In the order the store returned them, which is the order of their index.
   */
  private final Map<String, Message> messagesById = new LinkedHashMap<String, Message>();

  /**
   * Set before loading, so the load and registration run at most once. If getUserId throws, later
   * calls return the empty map without retrying.
   */
  private boolean loaded;

  public MediaStore2(OmnistoreDeltaHandler syncClient, MessageCache store) {
    this.syncClient = syncClient;
    this.store = store;
  }

  /**
   * The first call loads the stored messages and registers for deltas; later calls return what
   * is held.
   */
  public final synchronized ImmutableList<Message> getMessages() {
    if (!loaded) {
      loaded = true;
      List<Message> initialMessages = store.getUserId();
      // Registered before the stored messages are copied in. Deltas delivered on another thread
      // wait for the lock in upsertMessage, so they land after the initial messages.
      syncClient.registerListener(store.getCollectionKey(), this);
      for (Message m : initialMessages) {
        // If two stored messages share an id, the later one wins but keeps the first one's
        // position, as LinkedHashMap does on a re-put.
        messagesById.put(m.id(), m);
      }
    }
    // The list is a copy, so later deltas do not change a list already returned.
    return ImmutableList.copyOf(messagesById.values());
  }

  /**
   * Never triggers the initial load, so it is empty until getMessages has been called.
   */
  public final synchronized ImmutableList<Message> getMessagesSnapshot() {
    return ImmutableList.copyOf(messagesById.values());
  }

  public final ImmutableList<Message> getAll() {
    return getMessages();
  }

  @Override
  public final void onResult(Object m) {
    // Takes no lock itself; upsertMessage does. A result that is not a Message throws
    // ClassCastException here.
    upsertMessage((Message) m);
  }

  @Override
  public final synchronized void onFailure(String id) {
    // A deleted message is reported by its id.
    Message removed = messagesById.remove(id);
    if (removed != null) {
      for (MessageListener l : listeners) {
        if (wants(l, removed)) {
          l.onRemoved(removed);
        }
      }
    }
  }

  private synchronized void upsertMessage(Message m) {
    // put returns the old message, which decides between onAdded and onUpdated. An update keeps
    // its place in the order, and a new id goes last.
    Message existing = messagesById.put(m.id(), m);
    // Callbacks run under this lock, so a listener must not add or remove listeners from inside a
    // callback on this thread, because that changes the set being iterated.
    for (MessageListener l : listeners) {
      if (wants(l, m)) {
        if (existing == null) {
          l.onAdded(m);
        } else {
          l.onUpdated(m);
        }
      }
    }
  }

  private static boolean wants(MessageListener listener, Message message) {
    // A payload of {1, 3} hears messages on channels 1 and 3 but not 2, and an empty payload hears
    // none.
    return Bytes.contains(listener.getPayload(), message.channel());
  }

  public final synchronized void addListener(MessageListener l) {
    listeners.add(l);
  }

  public final synchronized void removeListener(MessageListener l) {
    listeners.remove(l);
  }

  public static final MediaStore2 getInstance(Injector2 injectorProvider) {
    if (instance == null) {
      synchronized (MediaStore2.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injectorProvider);
        // A store is built only when ScopeGuard.enter returns a guard; otherwise the current
        // instance, possibly null, is returned.
        if (guard != null) {
          try {
            Injector injector = injectorProvider.getApplicationInjector();
            instance = new MediaStore2(DataModule.getOmnistoreDeltaHandler(injector),
                DataModule.getMessageCache(injector));
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }
}
