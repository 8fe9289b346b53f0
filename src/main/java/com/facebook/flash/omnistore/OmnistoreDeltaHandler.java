/*
 * Receives batches of Omnistore deltas and keeps only the last delta for each collection and
 * primary key. For each SAVE it decodes the blob into a flatbuffer table chosen by which of four
 * registered collections the delta belongs to, then passes it to that collection's handler.
 * Handlers update profile counters, message latency tracking and group listeners. Inbox messages
 * persisted remotely in some statuses are re-encoded with a new timestamp and saved back on a
 * background executor. Collection names, collections and the manager come from putCollection and
 * setManager, which OmnistoreManager calls before it starts the store. Weakly held result
 * callbacks are notified per delta, and a contacts-synced event is posted once.
 */
package com.facebook.flash.omnistore;

import com.facebook.flash.analytics.MessageLatencyTracker;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.data.status.MessageStatus;
import com.facebook.flash.app.event.ContactsSyncedEvent;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.Clock;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.callbacks.ResultCallback;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Contact;
import com.facebook.flash.omnistore.syncprotocol.ContactObject;
import com.facebook.flash.omnistore.syncprotocol.Event;
import com.facebook.flash.omnistore.syncprotocol.Group;
import com.facebook.flash.omnistore.syncprotocol.Message;
import com.facebook.flash.omnistore.syncprotocol.MessageObject;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.omnistore.Collection;
import com.facebook.omnistore.CollectionName;
import com.facebook.omnistore.Delta;
import com.facebook.omnistore.Delta$Status;
import com.facebook.omnistore.Delta$Type;
import com.facebook.omnistore.Omnistore$DeltaReceivedCallback;
import com.google.common.collect.ImmutableList;
import com.google.flatbuffers.Table;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;

@Singleton
public class OmnistoreDeltaHandler implements Omnistore$DeltaReceivedCallback {
    /**
     * Internal keys under which OmnistoreManager registers each collection through putCollection.
     * They must match the literal strings used there, and they are not the Omnistore collection
     * names themselves.
     */
    private static final String INBOX_COLLECTION = "INBOX_COLLECTION";
    private static final String GROUPS_COLLECTION = "GROUPS_COLLECTION";
    private static final String CONTACTS_COLLECTION = "CONTACTS_COLLECTION";
    private static final String EVENTS_COLLECTION = "EVENTS_COLLECTION";
    /**
     * Contact id whose deltas handleContactDelta ignores before it checks friendship status.
     */
    private static final String FIRST_PARTY_CONTACT_ID = "1618650858429213";

    /**
     * Runs the re-encode-and-save task from handleMessageStatus, so the delta callback does not
     * perform the write itself.
     */
    private final ExecutorService executor;
    private final AppSettings connectivity;

    private OmnistoreManager manager;
    /**
     * Filled by putCollection. Each incoming delta's collection name is compared by equals against
     * these to pick a parser and a handler. An unregistered key yields null, which never equals a
     * delta's name, so such deltas decode to null.
     */
    private final Map<String, CollectionName> collectionNames = new HashMap<String,
        CollectionName>();
    private final Map<String, Collection> collections = new HashMap<String, Collection>();
    private final ProfilePicManager appState;
    private final ConnectivityMonitor session;
    private final MessageLatencyTracker analytics;

    // Set to true once the contacts sync event has been posted
    private final AtomicBoolean contactsSyncSent = new AtomicBoolean(false);

    /**
     * Insertion-ordered sets: listeners are visited in registration order, and adding the same
     * listener twice keeps one entry.
     */
    private final Set<MessageListener> messageListeners = new LinkedHashSet<MessageListener>();
    private final Set<MessageSentListener> sentMessageListeners = new LinkedHashSet<MessageSentListener>();
    private final Set<GroupListener> groupListeners = new LinkedHashSet<GroupListener>();
    /**
     * Keyed by the collection name's toString form, which onDeltaReceived matches. Values hold
     * weak references, so a callback with no other strong reference can be collected, and its
     * cleared entry is dropped during the next dispatch for that collection.
     */
    private final Map<String, List<WeakReference<ResultCallback>>> listenersByCollection =
        new HashMap<String, List<WeakReference<ResultCallback>>>();

    // Safe double-checked locking
    private volatile static OmnistoreDeltaHandler instance;

    public OmnistoreDeltaHandler(ProfilePicManager appState, ConnectivityMonitor session,
            MessageLatencyTracker analytics, AppSettings connectivity,
            @BackgroundExecutor ExecutorService executor) {
        this.appState = appState;
        this.session = session;
        this.analytics = analytics;
        this.executor = executor;
        this.connectivity = connectivity;
    }

    /**
     * Lazily builds the shared instance inside a class-level lock, using dependencies from the
     * application injector, so concurrent first calls construct it once. If ScopeGuard.enter
     * returns null, nothing is built and the current field value, possibly null, is returned.
     * Otherwise the guard is closed in finally even when a provider throws.
     */
    public final static OmnistoreDeltaHandler getInstance(Injector2 injector) {
        if (instance == null) {
            synchronized (OmnistoreDeltaHandler.class) {
                ScopeGuard guard = ScopeGuard.enter(instance, injector);
                if (guard != null) {
                    try {
                        Injector applicationInjector = injector.getApplicationInjector();
                        instance = new OmnistoreDeltaHandler(OmnistoreModule2.provideAppState(applicationInjector),
                                    OmnistoreModule2.provideConnectivityMonitor(applicationInjector),
                                    OmnistoreModule2.provideAnalytics(applicationInjector),
                                    OmnistoreModule2.provideCommonContext(applicationInjector),
                                    OmnistoreModule2.provideExecutor(applicationInjector));
                    } finally {
                        guard.close();
                    }
                }
            }
        }
        return instance;
    }

    public final void setManager(OmnistoreManager manager) {
        this.manager = manager;
    }

    /**
     * Stores the name and the collection under the same key in two maps; calling again with the
     * same key replaces both entries.
     */
    public final void putCollection(String key, CollectionName collectionName,
            Collection collection) {
        collectionNames.put(key, collectionName);
        collections.put(key, collection);
    }

    /**
     * Returns true only if the listener was not already registered.
     */
    public final synchronized boolean addGroupListener(GroupListener listener) {
        return groupListeners.add(listener);
    }

    /**
     * Returns true only if the listener was registered.
     */
    public final synchronized boolean removeGroupListener(GroupListener listener) {
        return groupListeners.remove(listener);
    }

    /**
     * Processes the deduplicated batch one delta at a time. SAVE deltas are decoded and routed to
     * their collection handler. Then every delta, of any type, is offered to the result callbacks
     * registered for its collection. Contacts-sync detection runs once, after the whole batch.
     */
    @Override
    public void onDeltaReceived(Delta[] deltas) {
        Delta currentDelta;

        // Processing order follows the HashMap that deduplicateDeltas builds, not the order of the
        // incoming array; an empty array yields an empty list.
        ImmutableList<Delta> deltaList = deduplicateDeltas(deltas);
        for (int i = 0, size = deltaList.size(); i < size; i++) {
            currentDelta = deltaList.get(i);

            currentDelta.getPrimaryKey();
            currentDelta.getStatus();
            currentDelta.getType();

            if (currentDelta.getType() == Delta$Type.SAVE) {
              Table dataObject = decodeDelta(currentDelta);

              // Null when the blob is null or the collection is none of the four registered ones;
              // in that case no handler runs, but result callbacks still do.
              if (dataObject != null) {
                CollectionName collectionName = currentDelta.getCollectionName();

                // Each cast matches the type decodeDelta produces for the same collection, so the
                // branches here and in decodeDelta must stay in step.
                if (collectionName.equals(getCollectionName2(INBOX_COLLECTION))) {
                  handleInboxDelta((Message) dataObject, currentDelta);
                } else if (collectionName.equals(getCollectionName2(CONTACTS_COLLECTION))) {
                  handleContactDelta((Contact) dataObject, currentDelta);
                } else if (collectionName.equals(getCollectionName2(GROUPS_COLLECTION))) {
                  handleGroupDelta((Group) dataObject, currentDelta);
                } else if (collectionName.equals(getCollectionName2(EVENTS_COLLECTION))) {
                  handleEventDelta();
                }
              }
            }

            // Fulfill result callback, if any
            List<WeakReference<ResultCallback>> listeners = listenersByCollection
              .get(currentDelta.getCollectionName().toString());
            // The lookup string must equal the key a caller passed to registerListener for this
            // collection.
            if (listeners != null && !listeners.isEmpty()) {
              Iterator<WeakReference<ResultCallback>> itr = listeners.iterator();

              // An explicit iterator lets cleared weak references be removed during the walk.
              while (itr.hasNext()) {
                ResultCallback listener = itr.next().get();
                if (listener == null) {
                  itr.remove();
                  continue;
                }

                // DELETE reports the primary key as a failure. SAVE decodes the blob again for
                // each callback and delivers it for any status except PERSISTED_LOCAL.
                if (currentDelta.getType() == Delta$Type.DELETE) {
                  listener.onFailure(currentDelta.getPrimaryKey());
                } else if (currentDelta.getType() == Delta$Type.SAVE) {
                  Table dataObject = decodeDelta(currentDelta);

                  if (dataObject != null) {
                    currentDelta.getType().toString();
                    if (currentDelta.getStatus() != Delta$Status.PERSISTED_LOCAL) {
                      listener.onResult(dataObject);
                    }
                  }
                }
              }
            }
        }

        // Only the first element of the raw, undeduplicated array is checked, and only the name
        // prefix flash_contacts counts. getAndSet makes the event post at most once for this
        // handler's lifetime, and the length check keeps an empty batch from indexing past the
        // end.
        if (deltas.length > 0 && deltas[0].getCollectionName().toString()
              .startsWith("flash_contacts")) {
          if (!contactsSyncSent.getAndSet(true)) {
            EventBus.getDefault().post(new ContactsSyncedEvent());
          }
        }
    }

    /**
     * Chooses the parser by comparing the delta's collection name with the four registered names,
     * in the same order as onDeltaReceived. Returns null for any other collection or for a null
     * blob.
     */
    private Table decodeDelta(Delta aDelta) {
      Table dataObject = null;
      CollectionName collectionName = aDelta.getCollectionName();

      if (collectionName.equals(getCollectionName2(INBOX_COLLECTION))) {
        dataObject = parseMessage(aDelta.getBlob());
      } else if (collectionName.equals(getCollectionName2(CONTACTS_COLLECTION))) {
        dataObject = parseContact(aDelta.getBlob());
      } else if (collectionName.equals(getCollectionName2(GROUPS_COLLECTION))) {
        dataObject = parseGroup(aDelta.getBlob());
      } else if (collectionName.equals(getCollectionName2(EVENTS_COLLECTION))) {
        dataObject = parseEvent(aDelta.getBlob());
      }

      return dataObject;
    }

    /**
     * Keys are compared per collection, so equal keys in different collections stay separate
     * deltas.
     */
    private static ImmutableList<Delta> deduplicateDeltas(Delta[] deltas) {
      // Deduplicate by collection and primary key; the last delta for each key wins.
      HashMap<List<String>, Delta> batchedDeltas = new HashMap<List<String>, Delta>(deltas.length);
      // The key is a two-element list of the collection name string and the primary key. List
      // equality is element by element, so a later delta for the same pair overwrites the earlier
      // one. For deltas (inbox, a, first), (inbox, a, second) and (groups, a), the result holds
      // two deltas: the second inbox one and the groups one.
      for (Delta delta : deltas) {
        String objectPk = delta.getPrimaryKey();
        batchedDeltas.put(ImmutableList.of(delta.getCollectionName().toString(), objectPk), delta);
      }
      return ImmutableList.copyOf(batchedDeltas.values());
    }

    /**
     * Does nothing unless the inbox collection is registered. Runs handleMessageStatus first,
     * which may schedule a re-save, then latency tracking for the user's own messages, then
     * profile counters for messages from others.
     */
    private void handleInboxDelta(final Message message, Delta delta) {
      Collection collection = getCollection(INBOX_COLLECTION);
      if (collection == null) {
        return;
      }

      final Delta$Status deltaStatus = delta.getStatus();
      handleMessageStatus(message, deltaStatus);
      final MessageStatus messageStatus = MessageStatus.fromMessage(message);
      // For messages sent by the current user, latency is tracked by message id. Tracking starts
      // when a SENDING message is locally committed, is marked sent when a SENT message is
      // persisted remotely, and is marked delivered when a RECEIVED message is persisted remotely.
      // Each call reads the MQTT channel state through manager, so setManager must have run.
      if (session.getUserId().equals(message.from())) {
        switch (messageStatus) {
          case SENDING:
            if (deltaStatus == Delta$Status.LOCALLY_COMMITTED) {
              message.id();
              for (MessageListener listener : messageListeners) {
              }
              analytics.startTracking(message.to(), message.id(), manager.getMqttChannelState());
            }
            break;

          case SENT:
            if (deltaStatus == Delta$Status.PERSISTED_REMOTE) {
              message.id();
              for (MessageListener listener : messageListeners) {
              }
              analytics.markSent(message.id(), manager.getMqttChannelState());
            }
            break;

          case RECEIVED:
            if (deltaStatus == Delta$Status.PERSISTED_REMOTE) {
              message.id();
              for (MessageListener listener : messageListeners) {
              }
              analytics.markDelivered(message.id(), manager.getMqttChannelState());
            }
            break;

          default:
            // Nothing to do.
        }
      }
      // Profile counters change only for remotely persisted messages that are not OPENED, DELETED,
      // UNKNOWN or FAILED, and only when someone else sent them. Channel 1 or 3 calls
      // onGroupMessageReceived, channel 0 calls onDirectMessageReceived, and any other channel
      // changes nothing.
      if (delta.getStatus() == Delta$Status.PERSISTED_REMOTE
          && messageStatus != MessageStatus.OPENED
          && messageStatus != MessageStatus.DELETED
          && messageStatus != MessageStatus.UNKNOWN) {
        byte channel = message.channel();
        if (messageStatus == MessageStatus.FAILED) {
          // Don't update the UI for failures.
        } else if (channel == 1 || channel == 3) {
          if (!message.from().equals(session.getUserId())) {
            appState.onGroupMessageReceived();
          }
        } else if (channel == 0) {
          if (!message.from().equals(session.getUserId())) {
            appState.onDirectMessageReceived();
          }
        }
      }
    }

    /**
     * Returns early when the contacts collection is unregistered or the contact has the fixed id.
     * Otherwise it calls onContactsChanged only when the delta is persisted remotely and
     * friendshipStatus is 2.
     */
    private void handleContactDelta(final Contact contact, Delta delta) {
        Collection collection = getCollection(CONTACTS_COLLECTION);
        if (collection == null) {
          return;
        }

        String id = contact.id();

        if (FIRST_PARTY_CONTACT_ID.equals(id)) {
          return;
        }

        byte friendshipStatus = contact.friendshipStatus();

        if (delta.getStatus() == Delta$Status.PERSISTED_REMOTE &&
            friendshipStatus == 2) {
          appState.onContactsChanged();
        }
    }

    /**
     * Only PERSISTED_REMOTE deltas reach the listeners, which get the decoded group in
     * registration order; null entries are skipped.
     */
    private void handleGroupDelta(final Group group, Delta delta) {
      Collection collection = getCollection(GROUPS_COLLECTION);
      if (collection == null) {
        return;
      }

      Delta$Status deltaStatus = delta.getStatus();
      if (deltaStatus == Delta$Status.LOCALLY_COMMITTED) {
        group.id();
        for (GroupListener listener : groupListeners) {
        }
      } else if (deltaStatus == Delta$Status.PERSISTED_LOCAL) {
        group.id();
        for (GroupListener listener : groupListeners) {
        }
      } else if (deltaStatus == Delta$Status.PERSISTED_REMOTE) {
        group.id();
        for (GroupListener listener : groupListeners) {
          if (listener != null) {
            listener.onGroupChanged(group);
          }
        }
      }
    }

    private void handleEventDelta() {
      Collection collection = getCollection(EVENTS_COLLECTION);
      if (collection == null) {
        return;
      }
    }

    /**
     * Acts only on messages from another user, either on channel 0 with a type other than 4 or on
     * channel 1 or 3. The delta must also be persisted remotely and the status must be SENDING,
     * SENT, UPLOADING or FAILED. In that case it schedules, on the executor, a rewrite of the
     * message with Clock.now() in the field between sentTs and openedTs and every other field
     * copied.
     */
    private void handleMessageStatus(final Message message, Delta$Status deltaStatus) {
        final MessageStatus messageStatus = MessageStatus.fromMessage(message);
        if ((isIncomingDirect(message) || isGroupMessage(message)) &&
            deltaStatus == Delta$Status.PERSISTED_REMOTE &&
            (messageStatus == MessageStatus.SENDING ||
            messageStatus == MessageStatus.SENT ||
            messageStatus == MessageStatus.UPLOADING ||
            messageStatus == MessageStatus.FAILED)) {
          executor.execute(new Runnable() {
            @Override
            public void run() {
              message.id();
              // Re-encode the message with the current time and save it back to the inbox.

              String fallbackMediaId = "";
              String snippet = "";
              String payload = "";
              // Without an attachment, the encoder receives empty strings, a one-element styles
              // array holding zero and a false attachment flag.
              int[] styles = new int[1];

              if (message.attachment() != null) {
                fallbackMediaId = message.attachment().fallbackMediaId();
                snippet = message.attachment().snippet();
                payload = message.attachment().payload();

                styles = SyncMessageEncoder.getStyles(message);
              }

              byte[] protoBuffer = SyncMessageEncoder.encodeMessage(
                  message.type(),
                  message.mediaSource(),
                  message.id(),
                  message.from(),
                  message.to(),
                  message.text(),
                  message.media(),
                  fallbackMediaId,
                  snippet,
                  payload,
                  message.channel(),
                  message.storyPrivacy(),
                  SyncMessageEncoder.getThumbnailBytes(message),

                  message.photoDurationS(),
                  message.mediaUploadQueueNumber(),
                  styles,
                  message.failedTs(),
                  message.uploadingTs(),
                  message.sendingTs(),
                  message.sentTs(),
                  Clock.now(),
                  message.openedTs(),
                  message.deletedTs(),
                  message.viewCount(),
                  message.attachment() != null);

              // The inbox collection is read again when the task runs. The object is saved under
              // the message id with the uploading timestamp as a decimal string, so uploadingTs
              // 1500 is passed as 1500 in text form.
              Collection coll = getCollection(INBOX_COLLECTION);
              coll.saveObject(message.id(), Long.toString(message.uploadingTs()), protoBuffer);
            }
          });

          switch (messageStatus) {
            case SENT:
              for (MessageSentListener listener : sentMessageListeners) {
              }
              break;
            default:
              // Nothing to do.
          }
        }
    }

    /**
     * True for channel 1 or 3 when the sender is not the current user.
     */
    private boolean isGroupMessage(Message message) {
      return ((message.channel() == 1 ||
               message.channel() == 3) &&
              !session.getUserId().equals(message.from()));
    }

    /**
     * True for channel 0 when the sender is not the current user and the message type is not 4.
     */
    private boolean isIncomingDirect(Message message) {
      return message.channel() == 0 &&
          !session.getUserId().equals(message.from()) &&
          message.type() != 4;
    }

    /**
     * Returns null for a null buffer; otherwise reads the Message table nested inside the root
     * MessageObject.
     */
    private static Message parseMessage(ByteBuffer buffer) {
      if (buffer == null) {
        return null;
      }
      MessageObject object = MessageObject.getRootAsMessageObject(buffer);
      return object.object(new Message());
    }

    /**
     * Same null handling; the contact is read out of its ContactObject root wrapper.
     */
    private static Contact parseContact(ByteBuffer buffer) {
      if (buffer == null) {
        return null;
      }
      ContactObject object = ContactObject.getRootAsContactObject(buffer);
      return object.object(new Contact());
    }

    /**
     * Groups, like events below, are the root table of the buffer and have no wrapper.
     */
    private static Group parseGroup(ByteBuffer buffer) {
      if (buffer == null) {
        return null;
      }
      return Group.getRootAsGroup(buffer, new Group());
    }

    private static Event parseEvent(ByteBuffer buffer) {
      if (buffer == null) {
        return null;
      }
      return Event.getRootAsEvent(buffer, new Event());
    }

    /**
     * Appends a weak reference to the callback, creating the list on the first registration for a
     * key. The handler keeps no strong reference, so the caller must hold the callback for as long
     * as it wants results. A callback registered twice is notified twice.
     */
    public final void registerListener(String key, ResultCallback listener) {
      List<WeakReference<ResultCallback>> listeners = listenersByCollection.get(key);

      if (listeners == null) {
        listeners = new ArrayList<WeakReference<ResultCallback>>();
      }

      listeners.add(new WeakReference(listener));

      listenersByCollection.put(key, listeners);
    }

    /**
     * Returns null for a key not yet passed to putCollection.
     */
    private CollectionName getCollectionName2(String key) {
      return collectionNames.get(key);
    }

    /**
     * Null for an unregistered key, which makes each handler return early.
     */
    private Collection getCollection(String key) {
      return collections.get(key);
    }
}
