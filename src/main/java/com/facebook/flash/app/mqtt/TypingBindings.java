/*
 * Registers the typing and presence wiring with the module binder. It declares the modules this
 * one requires, adds both topic list providers to the MQTT topic list set, and binds the managers
 * and topic providers as singletons. TypingService and PresenceService are bound to their manager
 * classes, so anyone injecting a service interface receives the same singleton manager.
 */
package com.facebook.flash.app.mqtt;

import com.facebook.auth.component.AuthComponent;
import com.facebook.auth.core.AuthModule;
import com.facebook.common.time.TimeModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.net.ssl.SslModule;
import com.facebook.flash.service.mqtt.FlashServiceMqttModule;
import com.facebook.flash.service.mqtt.MqttTopicList;
import com.facebook.flash.service.mqtt.MqttTopicListProvider;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;

final class TypingBindings {

    static void bindDependencies(ModuleBinder binder) {
        binder.require(AuthModule.class);
        binder.require(TimeModule.class);
        binder.require(FlashAnalyticsModule.class);
        binder.require(ExecutorModule.class);
        binder.require(FlashModule.class);
        binder.require(SslModule.class);
        binder.require(FlashServiceMqttModule.class);
        binder.require(ServiceModule.class);
        binder.require(MobileConfigModule.class);
        // Both providers are added to the same MqttTopicList collection, so a single set holds the
        // typing and the presence topic providers.
        binder.itemFor(MqttTopicListProvider.class, MqttTopicList.class).add(TypingTopicListProvider.class);
        binder.itemFor(MqttTopicListProvider.class, MqttTopicList.class).add(PresenceTopicListProvider.class);
        // PresenceManager receives auth events and also serves as the PresenceService below.
        binder.itemFor(AuthComponent.class).add(PresenceManager.class);
        binder.bind(PresenceManager.class).toProvider(new PresenceManagerProvider()).in(javax.inject.Singleton.class);
        binder.bind(TypingManager.class).toProvider(new TypingManagerProvider()).in(javax.inject.Singleton.class);
        binder.bind(PresenceService.class).to(PresenceManager.class);
        // The singleton scope here means only one topic provider is kept, even though each factory
        // get call builds a new object.
        binder.bind(PresenceTopicListProvider.class).toProvider(new PresenceTopicListFactory()).in(javax.inject.Singleton.class);
        binder.bind(TypingService.class).to(TypingManager.class);
        binder.bind(TypingTopicListProvider.class).toProvider(new TypingTopicListFactory()).in(javax.inject.Singleton.class);
    }
}
