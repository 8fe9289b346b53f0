/*
 * Registers MqttPublisher in two ways: as one entry of the shared MQTT topic list, and as a
 * singleton binding whose provider builds it through MqttPublisher.create.
 */
package com.facebook.flash.omnistore.mqtt;

import com.facebook.flash.service.mqtt.MqttTopicList;
import com.facebook.flash.service.mqtt.MqttTopicListProvider;
import com.facebook.inject.AutoProvider;
import com.facebook.inject.ModuleBase;
import com.facebook.inject.ModuleBinder;

import javax.inject.Singleton;

/**
 * The sync store's part of the MQTT setup: its topic joins the client's topic list (declared by
 * FlashServiceMqttModule, which OmnistoreModule installs as well).
 */
public class OmnistoreMqttModule extends ModuleBase {

  @Override
  protected void configure() {
    ModuleBinder binder = getBinder();
    // Adds MqttPublisher as one entry of the MqttTopicList collection instead of replacing that
    // collection.
    binder.itemFor(MqttTopicListProvider.class, MqttTopicList.class).add(MqttPublisher.class);
    binder.bind(MqttPublisher.class).toProvider(new AutoProvider<MqttPublisher>() {
      @Override
      public MqttPublisher get() {
        // The anonymous provider passes itself as the injector, so MqttPublisher's dependencies
        // resolve through whichever injector the binding is installed in; the Singleton scope
        // makes every injection share one instance.
        return MqttPublisher.create(this);
      }
    }).in(Singleton.class);
  }
}
