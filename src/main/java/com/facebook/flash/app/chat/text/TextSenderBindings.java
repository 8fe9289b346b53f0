/*
 * Installs the modules the chat-text classes depend on. It then binds TextMessageSender to its
 * provider, member injection of TextSenderEditText to its injector, and TextFilterWatcherProvider
 * as a scoped binding. TextSenderModule.configure calls it.
 */
package com.facebook.flash.app.chat.text;

import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.chat.injection.ChatModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.sound.SoundModule;
import com.facebook.flash.omnistore.OmnistoreModule2;
import com.facebook.flash.omnistore.messaging.OmnistoreModule;
import com.facebook.flash.service.mqtt.FlashServiceMqttModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class TextSenderBindings {

  static void registerBindings(ModuleBinder binder) {
    binder.install(FlashAnalyticsModule.class);
    binder.install(ChatModule.class);
    binder.install(DataModule.class);
    binder.install(ModelModule.class);
    binder.install(SoundModule.class);
    binder.install(OmnistoreModule2.class);
    // Fully qualified because the imported OmnistoreModule already uses this simple name for a
    // different class.
    binder.install(com.facebook.flash.omnistore.cache.OmnistoreModule.class);
    binder.install(OmnistoreModule.class);
    binder.install(FlashServiceMqttModule.class);
    binder.install(ServiceModule.class);

    binder.bind(TextMessageSender.class).toProvider(new TextMessageSenderProvider());
    // TextSenderEditText needs this member injection before its constructor can add the filter
    // watcher.
    binder.bindMembers(TextSenderEditText.class).toInjector(new TextSenderEditTextInjector());
    binder.bindScoped(TextFilterWatcherProvider.class);
  }
}
