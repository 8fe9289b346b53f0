/*
 * Carries presence in both directions over two MQTT topics. setPresence serializes the local
 * user's presence for a numeric thread and publishes it. handleMessageMqttPayload takes payloads
 * from either topic and queues decoding on the background executor. The decoder caches the newest
 * thread and presence per participant and calls the listeners registered for that thread. setState
 * times the gap between a send and the next received payload and logs it to analytics, and the
 * listener multimap has its own lock, separate from setState's monitor.
 */
package com.facebook.flash.app.mqtt;

import android.util.Pair;

import com.facebook.auth.component.AuthComponent;
import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.common.ThriftUtil;
import com.facebook.flash.service.mqtt.FlashMqttClient;
import com.facebook.flash.service.mqtt.FlashMqttTopic;
import com.facebook.flash.service.mqtt.MqttMessagePayloadHandler;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.mqtt.model.thrift.FlashThreadPresenceFromClientThrift;
import com.facebook.mqtt.model.thrift.FlashThreadPresenceNotifFromServer;
import org.apache.thrift.TException;
import com.google.common.base.Preconditions;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

/**
 * Publishes the local user's thread presence over MQTT and notifies listeners
 * of presence updates received from the server.
 */
@Singleton
public class PresenceManager extends MqttTopicSubscriber
    implements AuthComponent, PresenceService,
    MqttMessagePayloadHandler {
  /* package */ static final String TAG = PresenceManager.class.getSimpleName();

  /**
   * Source of the timestamps subtracted in setState; waitStartMillis holds one of its readings.
   */
  private final com.facebook.common.time.Clock clock;
  /**
   * Every payload decode and listener call runs here, so listeners are called on this executor's
   * threads, never on the MQTT callback thread.
   */
  @BackgroundExecutor
  private final ExecutorService executor;
  private final FlashAnalyticsLogger analytics;
  /**
   * Latest thread and presence per user id; only the most recent thread is kept per user.
   */
  private final Map<String, Pair<String, ThreadPresence>> participantPresence =
      new HashMap<String, Pair<String, ThreadPresence>>();
  /**
   * Maps a thread id to its listeners. HashMultimap ignores a second put of an identical pair, so
   * a listener added twice for a thread is registered once and one remove drops it.
   */
  private final Multimap<String, PresenceListener> listeners = HashMultimap.create();
  private final Set<Object> observers = Sets.newHashSet();

  private int state;
  /**
   * -1 means no send in flight to time.
   */
  private long waitStartMillis = -1;

  /**
   * Set only inside getInstance under the class lock and never reset, so later calls skip the
   * lock.
   */
  private static volatile PresenceManager instance;

  /**
   * Double-checked lazy singleton; the volatile field makes a fully built instance visible to
   * other threads.
   */
  public static final PresenceManager getInstance(Injector2 injector) {
    PresenceManager result;
    if (instance == null) {
      synchronized (PresenceManager.class) {
        // The scope guard may return null, in which case nothing is built and this can return
        // null.
        ScopeGuard scope = ScopeGuard.enter(instance, injector);
        if (scope != null) {
          try {
            // The instance is built from the application injector the passed injector leads to;
            // the passed injector itself goes only to the scope guard.
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new PresenceManager
                (TypingModule.getMqttClient(
                    applicationInjector),
                    TypingModule.getClock(
                        applicationInjector),
                        TypingModule.getExecutor(
                            applicationInjector),
                            TypingModule.getAnalytics(
                                applicationInjector));
          } finally {
            scope.exit();
          }
        }
      }
    }
    result = instance;
    return result;
  }

  /**
   * PresenceManagerProvider calls this directly, so the instances it builds are separate from the
   * one getInstance shares.
   */
  public PresenceManager(FlashMqttClient mqttClient,
      com.facebook.common.time.Clock clock, @BackgroundExecutor ExecutorService executor,
      FlashAnalyticsLogger analytics) {
    // Both topics go to the base class; handleMessageMqttPayload later tells them apart by name.
    super(mqttClient, FlashMqttTopic.TOPIC_SEND_THREAD_PRESENCE,
        FlashMqttTopic.TOPIC_RECEIVE_THREAD_PRESENCE);

    this.clock = clock;
    this.executor = executor;
    this.analytics = analytics;
    // Starts in INITIAL, so waitStartMillis is -1.
    setState(PresenceState.INITIAL);
  }

  /**
   * The thread id is a decimal string, the same form handlePresenceNotification produces for
   * listeners.
   */
  @Override
  public final void setPresence(String threadId, ThreadPresence presence) {
    // publish local presence to backend
    try {
      // Throws NumberFormatException on a thread id that is not a number; only
      // TException is caught.
      FlashThreadPresenceFromClientThrift payload =
          new FlashThreadPresenceFromClientThrift(
              Long.parseLong(threadId), presence.getValue());
      byte[] data = ThriftUtil.serialize(payload, 0L);
      // Publishing comes before SENT is recorded, so the timer starts only once publish has
      // returned.
      publish(FlashMqttTopic.TOPIC_SEND_THREAD_PRESENCE, data);
      analytics.logEvent(FlashEvents.FLASH_THREAD_PRESENCE_SENT_FOR_THREAD, null);
      // Records the send time so the next RECEIVED can log how long the reply took.
      setState(PresenceState.SENT);
    } catch (TException e) {
      // On serialization failure nothing is published and the state is unchanged.
      Object[] objArr = new Object[1];
      objArr[0] = e.getMessage() != null ? e.getMessage() : "NULL";
    }
  }

  @Override
  protected final void onConnected() {
    // A reconnect resets waitStartMillis to -1, discarding the start time of a send made before
    // it.
    setState(PresenceState.CONNECTED);
  }

  @Override
  public final void addPresenceListener(String threadId, PresenceListener listener) {
    // Rejects a null thread id before touching the multimap.
    Preconditions.checkNotNull(threadId);
    // Guarded by the multimap itself, the same lock notifyListeners holds while calling out.
    synchronized (listeners) {
      listeners.put(threadId, listener);
    }
  }

  @Override
  public final void removePresenceListener(String threadId, PresenceListener listener) {
    synchronized (listeners) {
      // Removes only that exact pair; other listeners on the thread stay, and removing an unknown
      // pair does nothing.
      listeners.remove(threadId, listener);
    }
  }

  private void notifyListeners(String threadId, ThreadPresence presence,
      List<String> userIds) {
    synchronized (listeners) {
      // Listeners run while holding the lock, so a listener that adds or removes listeners on
      // another thread will block until this returns.
      for (PresenceListener l : listeners.get(threadId)) {
        // listeners.get returns an empty collection for a thread with no listeners, so the loop
        // does nothing; every listener receives the same userIds list instance.
        l.onPresenceChanged(threadId, presence, userIds);
      }
    }
  }

  /**
   * Synchronized because MQTT callbacks and the bus thread can call it at once.
   */
  private synchronized void setState(int newState) {
    state = newState;
    // An unknown value still updates state but matches no case.
    switch (newState) {
    case PresenceState.CONNECTED:
    case PresenceState.INITIAL:
      waitStartMillis = -1;
      break;
    case PresenceState.SENT:
      // A second send before any reply overwrites the start, so the wait is measured from the
      // latest send.
      waitStartMillis = clock.now();
      break;
    case PresenceState.RECEIVED:
      // With no send in flight, waitStartMillis is -1, so the offset is the clock value plus 1,
      // not a wait time.
      long offset = clock.now() - waitStartMillis;
      // Example: sent at 1000 and received at 1250 gives wait_time 250.
      analytics.logEvent(FlashEvents.FLASH_THREAD_PRESENCE_RECEIVED_FOR_THREAD,
          ImmutableMap.of("wait_time", Long.toString(offset)));
      // Cleared after logging, so each send is timed against at most one payload.
      waitStartMillis = -1;
      break;
    }
  }

  /**
   * Listeners and state are kept; only cached presence is dropped.
   */
  @Override
  public final void clear() {
    // clear local cache
    participantPresence.clear();
  }

  @Override
  public void handleMessageMqttPayload(String topic, byte[] data) {
    // incoming message, handle it
    if (FlashMqttTopic.TOPIC_RECEIVE_THREAD_PRESENCE.equals(topic)) {
      // The state changes on the MQTT callback thread before decoding is queued, so the wait
      // excludes decode time and a payload that later fails to decode still counts.
      setState(PresenceState.RECEIVED);
      handlePayload(data, false);
    } else if (FlashMqttTopic.TOPIC_SEND_THREAD_PRESENCE.equals(topic)) {
      // Echoes of our own sends also count as RECEIVED, which ends any timing in flight.
      setState(PresenceState.RECEIVED);
      handlePayload(data, true);
    }
  }

  /**
   * Decoding runs on the background executor, off the MQTT callback thread.
   */
  private void handlePayload(final byte[] data, final boolean sentByViewer) {
    // The returned Future is ignored, so failures have to be handled inside run, which the catch
    // below does.
    executor.submit(new Runnable() {
      @Override
      public final void run() {
        try {
          handlePresenceNotification(ThriftUtil.deserialize(data, sentByViewer,
              FlashThreadPresenceNotifFromServer.class));
        } catch (Exception e) {
          // Any exception from decoding or from a listener ends here: it is logged and recorded
          // with its message (the string null when there is none), and the payload is dropped.
          Logger.warn(TAG, "Invalid presence update, discarding.");
          analytics.logEvent(FlashEvents.FLASH_THREAD_PRESENCE_ERROR,
              ImmutableMap.of("error_message", String.valueOf(e.getMessage())));
        }
      }
    });
  }

  private void handlePresenceNotification(FlashThreadPresenceNotifFromServer payload) {
    // Unboxing means a payload missing threadId, state or participantIds throws
    // NullPointerException, which handlePayload reports as an invalid update.
    final String threadId = Long.toString(payload.threadId.longValue());
    // Ids are turned to strings to match the String keys listeners use.
    final List<String> userIds = new ArrayList<String>(payload.participantIds.size());
    final ThreadPresence p = ThreadPresence.fromValue(payload.state.intValue());
    // Example: a notification for thread 7 that follows one for thread 5 moves user 42's entry
    // from 5 to 7.
    for (Long l : payload.participantIds) {
      final String userId = Long.toString(l.longValue());
      userIds.add(userId);
      // The map is written from executor threads without a lock; clearUserData can run at the same
      // time.
      participantPresence.put(userId, new Pair<String, ThreadPresence>(threadId, p));
    }

    // notify listeners
    notifyListeners(threadId, p, userIds);
  }

}
