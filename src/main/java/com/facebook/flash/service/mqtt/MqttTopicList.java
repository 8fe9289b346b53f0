package com.facebook.flash.service.mqtt;

import com.google.b.a_2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A qualifier distinguishing this set from other MqttTopicListProvider bindings.
 */
@a_2
@Retention(RetentionPolicy.RUNTIME)
public @interface MqttTopicList {
}
