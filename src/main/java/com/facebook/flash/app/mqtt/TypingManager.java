/*
 * Tracks which users are typing in which threads, using MQTT messages on the thread-typing topic.
 * An incoming payload is handed to a TypingPayloadTask on the background executor.
 * handleNotification records when the sender was last seen typing, tells global listeners and that
 * thread's listeners that typing started, and schedules a check after 3000 ms. If no newer
 * notification arrived in that time, the check clears the entry and reports not-typing. Outgoing
 * notifications are serialized and published through the base class. getInstance keeps one shared
 * instance.
 */
package com.facebook.flash.app.mqtt;

import com.facebook.common.time.Clock;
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
import com.facebook.mqtt.model.thrift.FlashThreadTypingNotification;
import org.apache.thrift.TException;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ExecutorService;

@javax.inject.Singleton
public class TypingManager
    extends MqttTopicSubscriber
    implements TypingService, MqttMessagePayloadHandler {

    static final String TAG = TypingManager.class.getSimpleName();

    /**
     * Volatile, so the unlocked read in getInstance sees a fully built object.
     */
    private static volatile TypingManager instance;
    /**
     * Listeners registered with a null recipientId; they hear events from every thread.
     */
    private final Set<TypingListener> globalListeners = new HashSet<TypingListener>();
    /**
     * Maps a thread id to its own listeners; because this is a HashMultimap, adding the same
     * listener twice for one thread keeps a single entry.
     */
    private final Multimap<String, TypingListener> threadListeners = HashMultimap.create();
    /**
     * Maps thread id to user id to the clock time of that user's latest notification; it is read
     * and written only while holding this object's lock.
     */
    private final Map<String, Map<String, Long>> lastTypingTimes =
        new HashMap<String, Map<String, Long>>();
    private final Clock clock;
    @BackgroundExecutor
    private final ExecutorService executor;
    /**
     * A daemon timer with a single thread, which runs all expiry checks one after another.
     */
    private final Timer expiryTimer = new Timer(true);
    final FlashAnalyticsLogger analytics;

    public TypingManager(
            FlashMqttClient mqttClient,
            Clock clock,
            @BackgroundExecutor ExecutorService bestEffortExecutorService,
            FlashAnalyticsLogger analyticsLogger
        ) {
        super(mqttClient, FlashMqttTopic.TOPIC_THREAD_TYPING);
        this.clock = clock;
        this.executor = bestEffortExecutorService;
        this.analytics = analyticsLogger;
    }

    @Override
    public final void sendTypingNotification(String recipientId, String userId) {
        subscribe();
        FlashThreadTypingNotification notif =
            new FlashThreadTypingNotification(
                Long.valueOf(recipientId), Long.parseLong(userId));
        try {
            publish(FlashMqttTopic.TOPIC_THREAD_TYPING, ThriftUtil.serialize(notif, Long.valueOf(0)));
            analytics.logEvent(FlashEvents.FLASH_TYPING_NOTIFICATION_SENT_FOR_THREAD, null);
        } catch (TException e) {
            // The notification is dropped; only the message is evaluated.
            (new Object[1])[0] = e.getMessage() != null ? e.getMessage() : "NULL";
        }
    }

    @Override
    public final void addListener(String recipientId, TypingListener listener) {
        // A null recipientId registers a global listener; any other value registers a listener for
        // that thread only.
        if (recipientId == null) {
            synchronized (this.globalListeners) {
                this.globalListeners.add(listener);
            }
        } else {
            synchronized (this.threadListeners) {
                this.threadListeners.put(recipientId, listener);
            }
        }
    }

    @Override
    public final void removeListener(String recipientId, TypingListener listener) {
        if (recipientId == null) {
            synchronized (this.globalListeners) {
                this.globalListeners.remove(listener);
            }
        } else {
            synchronized (this.threadListeners) {
                this.threadListeners.remove(recipientId, listener);
            }
        }
    }

    private void notifyListeners(String recipientId, String userId, int typing) {
        // Global listeners are called first, then that thread's listeners. Each collection is
        // locked while it is iterated, so a callback must not add or remove listeners, or the
        // iteration fails.
        synchronized (this.globalListeners) {
            for (TypingListener listener : this.globalListeners) {
                listener.onTypingChanged(recipientId, userId, typing);
            }
        }
        synchronized (this.threadListeners) {
            // Multimap.get returns an empty collection for a thread with no listeners, so no null
            // check is needed.
            for (TypingListener listener : this.threadListeners.get(recipientId)) {
                listener.onTypingChanged(recipientId, userId, typing);
            }
        }
    }

    @Override
    public void handleMessageMqttPayload(String messageTopic, byte[] payload) {
        // Payloads on any other topic are ignored without logging.
        if (FlashMqttTopic.TOPIC_THREAD_TYPING.equals(messageTopic)) {
            analytics.logEvent(FlashEvents.FLASH_TYPING_NOTIFICATION_RECEIVED_FOR_THREAD, null);
            dispatchPayload(payload);
        }
    }

    private void dispatchPayload(final byte[] payload) {
        // Decoding and listener work run on the background executor instead of the MQTT callback
        // thread.
        executor.submit(new TypingPayloadTask(this, payload));
    }

    void handleNotification(FlashThreadTypingNotification notification) {
        String recipientId = Long.toString(notification.threadId.longValue());
        String userId = Long.toString(notification.senderId.longValue());
        // Only the timestamp update is locked; the listeners are notified after the lock is
        // released.
        synchronized (this) {
            Map<String, Long> userTypingTimes = this.lastTypingTimes.get(recipientId);
            if (userTypingTimes == null) {
                userTypingTimes = new HashMap<String, Long>();
                this.lastTypingTimes.put(recipientId, userTypingTimes);
            }
            userTypingTimes.put(userId, this.clock.now());
        }
        notifyListeners(recipientId, userId, TypingListener.TYPING_STARTED);

        // Every notification schedules its own check, even when the user is already marked as
        // typing.
        scheduleExpiry(recipientId, userId);
    }

    /**
     * A notification older than this is stale.
     */
    private static final long TYPING_EXPIRY_MSEC = 3000;

    /**
     * Each notification gets its own task on the shared timer. For example, notifications at 0 ms and 2000
     * ms schedule checks at 3000 ms and 5000 ms; the first sees a time only 1000 ms old and does
     * nothing, the second clears the state.
     */
    private boolean scheduleExpiry(String recipientId, String userId) {
        this.expiryTimer.schedule(
            new TypingExpiryTask(this, recipientId, userId),
            TYPING_EXPIRY_MSEC
        );
        return true;
    }

    // Clears the typing state unless a newer notification arrived within the expiry window.
    final synchronized boolean expireTypingIfStale(String recipientId, String userId) {
        // Example: a notification at 0 and a check at 3000 give 0 > 3000 - 3000, which is false,
        // so the entry is removed; an entry exactly 3000 ms old therefore counts as stale. Because
        // this method is synchronized, its listeners run while the lock is held. The map for the
        // thread stays in place even when it becomes empty.
        Map<String, Long> userTypingTimes = this.lastTypingTimes.get(recipientId);
        if (userTypingTimes == null) {
            return false;
        }
        Long lastNotifyTime = userTypingTimes.get(userId);
        if (lastNotifyTime == null
            || lastNotifyTime > this.clock.now() - TYPING_EXPIRY_MSEC) {
            return false;
        }
        // The result is checked so that NOT_TYPING is only reported for an entry that was really
        // removed.
        if (userTypingTimes.remove(userId) != null) {
            notifyListeners(recipientId, userId, TypingListener.NOT_TYPING);
            return true;
        }
        return false;
    }

    /**
     * Uses double-checked locking on the class. If ScopeGuard.enter returns null, nothing is built
     * and the current instance is returned, which may still be null. When an instance is built,
     * its dependencies come from the application injector.
     */
    public static final TypingManager getInstance(Injector2 injector) {
        TypingManager localRef = instance;
        if (localRef == null) {
            synchronized (TypingManager.class) {
                ScopeGuard guard = ScopeGuard.enter(instance, injector);
                if (guard != null) {
                    try {
                        Injector applicationInjector = injector.getApplicationInjector();
                        instance =
                            new TypingManager(
                                TypingModule.getMqttClient(applicationInjector),
                                TypingModule.getClock(applicationInjector),
                                TypingModule.getExecutor(applicationInjector),
                                TypingModule.getAnalytics(applicationInjector));
                    } finally {
                        guard.exit();
                    }
                }
                localRef = instance;
            }
        }
        return localRef;
    }

}
