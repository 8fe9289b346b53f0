package com.facebook.flash.app.config;

import javax.inject.Singleton;

/**
 * The app's configuration as the MQTT client is given it. The client keeps it with its own
 * configuration (InternalMqttClientConfig) and reads nothing from it.
 */
@Singleton
public class FlashConfig {
}
