/*
 * Tracks the MQTT connection state and posts a sticky ConnectionStateEvent on the default EventBus
 * as it changes. Every non-connected state is posted. A connected state is posted only once per
 * connection time, so repeated connected callbacks don't reach subscribers twice.
 */
package com.facebook.flash.service.mqtt;

import com.facebook.flash.app.events.ConnectionStateEvent;
import com.facebook.mqtt.client.StateListener;
import com.facebook.mqtt.client.ConnectionState;
import com.facebook.mqtt.client.MqttChannelState;

import org.greenrobot.eventbus.EventBus;

class InternalChannelStateListener implements StateListener {

    private ConnectionState mLastKnownState;
    private long mLastConnectionMs;
    private long mLastConnectionNotificationMs;
    final FlashMqttClient flashMqttClient;

    InternalChannelStateListener(FlashMqttClient client) {
        flashMqttClient = client;
        mLastKnownState = ConnectionState.DISCONNECTED;
        // Both start at -1 so that the first real connection time differs from the last notified
        // one.
        mLastConnectionMs = -1;
        mLastConnectionNotificationMs = -1;
    }

    @Override
    public void onChannelStateChanged(MqttChannelState newState) {
        ConnectionState oldState = mLastKnownState;
        mLastKnownState = newState.getConnectionState();
        // The connection time is captured only on the transition into CONNECTED; for example,
        // DISCONNECTED followed by CONNECTED at 5000 stores 5000.
        if (oldState != ConnectionState.CONNECTED && mLastKnownState == ConnectionState.CONNECTED) {
            mLastConnectionMs = newState.getLastConnectionMs();
        }

        broadcastChannelStateChanged();
    }


    private void broadcastChannelStateChanged() {
        // A second CONNECTED report leaves mLastConnectionMs at 5000, equal to the last notified
        // value, so nothing is posted. The sticky post lets subscribers that register later read
        // the latest state.
        if (mLastKnownState != null
            && (mLastKnownState != ConnectionState.CONNECTED
            || mLastConnectionMs != mLastConnectionNotificationMs)) {
            mLastConnectionNotificationMs = mLastConnectionMs;
            EventBus.getDefault().postSticky(ConnectionStateEvent.forConnectionState(mLastKnownState, mLastConnectionMs));
        }
    }
}
