/*
 * Holds the MobileConfig parameter for the MQTT typing rollout as a long constant.
 */
package com.facebook.flash.app.chat;

import com.facebook.mobileconfig.MobileConfigParams;

final class MqttTypingConfig {
    public static final long mqttTypingRolloutEnabled =
            MobileConfigParams.mc_android_flash_mqtt_typing_rollout_enabled;
}
