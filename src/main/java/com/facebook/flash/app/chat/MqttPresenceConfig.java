/*
 * Holds the MobileConfig parameter for the MQTT presence rollout as a long constant.
 */
package com.facebook.flash.app.chat;

import com.facebook.mobileconfig.MobileConfigParams;

final class MqttPresenceConfig {
    public static final long mqttPresenceRolloutEnabled =
            MobileConfigParams.mc_android_flash_mqtt_presence_rollout_enabled;
}
