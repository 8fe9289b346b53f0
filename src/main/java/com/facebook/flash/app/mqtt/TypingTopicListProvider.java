/*
 * Supplies the single MQTT topic for thread typing and keeps one lazily created shared instance
 * reached through getInstance.
 */
package com.facebook.flash.app.mqtt;

import com.facebook.flash.service.mqtt.FlashMqttTopic;
import com.facebook.flash.service.mqtt.MqttTopicListProvider;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import java.util.Arrays;
import java.util.List;

@javax.inject.Singleton
public class TypingTopicListProvider implements MqttTopicListProvider {

    private static volatile TypingTopicListProvider instance;

    @Override
    public List<String> get() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove topics from it.
        return Arrays.asList(FlashMqttTopic.TOPIC_THREAD_TYPING);
    }

    public static final TypingTopicListProvider getInstance(Injector2 injector) {
        TypingTopicListProvider localRef = instance;
        // Checks the local copy before locking, and the assignment inside the lock is published
        // through the volatile field.
        if (localRef == null) {
            synchronized (TypingTopicListProvider.class) {
                ScopeGuard guard = ScopeGuard.enter(instance, injector);
                // As in the presence provider, a null guard leaves the instance unbuilt, and
                // localRef then returns whatever the field holds, possibly null.
                if (guard != null) {
                    try {
                        injector.getApplicationInjector();
                        instance = new TypingTopicListProvider();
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
