/*
 * Broadcast receiver that hands every non-null intent, whatever its action, to the connection
 * manager's shared intent handler.
 */
package com.facebook.rti.mqtt.connection2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActionReceiver extends BroadcastReceiver {
    final MqttConnectionManager manager;

    ActionReceiver(MqttConnectionManager mqttConnectionManager) {
        this.manager = mqttConnectionManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent is dropped rather than passed on.
        if (intent != null) {
            intent.getAction();
            MqttConnectionManager.handleIntent(this.manager, intent);
        }
    }
}
