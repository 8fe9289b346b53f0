/*
 * Broadcast receiver that passes power-save-mode changes to the connection manager's shared intent
 * handler.
 */
package com.facebook.rti.mqtt.connection2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.facebook.rti.common.util.text.StringUtils;

final class PowerSaveModeReceiver extends BroadcastReceiver {
    final MqttConnectionManager manager;

    PowerSaveModeReceiver(MqttConnectionManager mqttConnectionManager) {
        this.manager = mqttConnectionManager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Null intents and other actions are dropped; the null check runs first, so getAction is
        // never called on null.
        if (intent != null && StringUtils.areEqual(intent.getAction(), "android.os.action.POWER_SAVE_MODE_CHANGED")) {
            MqttConnectionManager.handleIntent(this.manager, intent);
        }
    }
}
