/*
 * Supplies the two MQTT topic names for thread presence, receive and send, and keeps one lazily
 * created shared instance reached through getInstance. The instance is built under a class lock
 * and published through a volatile field.
 */
package com.facebook.flash.app.mqtt;

import com.facebook.flash.service.mqtt.FlashMqttTopic;
import com.facebook.flash.service.mqtt.MqttTopicListProvider;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import java.util.Arrays;
import java.util.List;

@javax.inject.Singleton
public class PresenceTopicListProvider implements MqttTopicListProvider {

    /**
     * Volatile, so the lock-free read in getInstance sees a fully constructed object once another
     * thread has assigned it.
     */
    private static volatile PresenceTopicListProvider instance;

    @Override
    public List<String> get() {
        return Arrays.asList(
            FlashMqttTopic.TOPIC_RECEIVE_THREAD_PRESENCE,
            FlashMqttTopic.TOPIC_SEND_THREAD_PRESENCE);
    }

    public static final PresenceTopicListProvider
            getInstance(Injector2 injector) {
        // Reads the field once into a local, so the fast path skips the lock after the first
        // creation.
        PresenceTopicListProvider localRef = instance;
        if (localRef == null) {
            synchronized (PresenceTopicListProvider.class) {
                // Creation happens only when ScopeGuard.enter returns a guard; with a null guard
                // and no instance yet, localRef stays null and null is returned.
                ScopeGuard guard = ScopeGuard.enter(instance, injector);
                if (guard != null) {
                    try {
                        injector.getApplicationInjector();
                        instance = new PresenceTopicListProvider();
                    } finally {
                        // Runs in finally, so the guard is exited even if construction throws.
                        guard.exit();
                    }
                }
                localRef = instance;
            }
        }
        return localRef;
    }
}
