/*
 * Applies a batch of subscription changes: the pair's first list is subscribed, then its second
 * list is unsubscribed.
 */
package com.facebook.rti.mqtt.connection2;

import android.util.Pair;

import java.util.List;

final class SubscriptionUpdateTask implements Runnable {
    final MqttConnectionManager manager;
    /**
     * Raw Pair, so wrong element types surface only as a ClassCastException in run.
     */
    final Pair subscriptionChanges;

    SubscriptionUpdateTask(MqttConnectionManager mqttConnectionManager, Pair pair) {
        this.manager = mqttConnectionManager;
        this.subscriptionChanges = pair;
    }

    @Override
    public final void run() {
        this.manager.subscribe((List) this.subscriptionChanges.first);
        this.manager.unsubscribe((List) this.subscriptionChanges.second);
    }
}
