/*
 * Reports the byte count of each MQTT request to the client's NetworkStatistics.
 */
package com.facebook.flash.service.mqtt;

import com.facebook.mqtt.client.ReportListener;

class InternalNetworkDataUsageListener implements ReportListener {
    final FlashMqttClient flashMqttClient;

    InternalNetworkDataUsageListener(FlashMqttClient client) {
        flashMqttClient = client;
    }

    @Override
    public void onReportData(String reqName, long bytes, boolean isTX) {
        // The byte count goes first, and the third argument is 1 for sent data and 0 for received;
        // reqName is not used.
        flashMqttClient.mNetworkStatistics.record(
                (int) bytes,
                0,
                ((isTX) ? 1 : 0),
                0);
    }
}
