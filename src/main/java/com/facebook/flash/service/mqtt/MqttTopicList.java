/*
 * Qualifier marking the injected set of MQTT topic list providers.
 */
package com.facebook.flash.service.mqtt;

import javax.inject.Qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface MqttTopicList {
}
