/*
 * Lists the dependency modules that the presence package needs. It also binds the injector that
 * fills PresenceRecyclerView's fields. PresenceModule.configure calls registerModules, and this
 * happens before any PresenceRecyclerView is built through Injector.inject.
 */
package com.facebook.flash.app.chat.presence;

import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.chat.editgroup.ParticipantsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.login.LoginProviders;
import com.facebook.flash.app.mqtt.TypingModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.profilepic.ProfilePicModule;
import com.facebook.flash.app.sound.SoundModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.omnistore.OmnistoreModule2;
import com.facebook.flash.omnistore.cache.OmnistoreModule;
import com.facebook.flash.service.mqtt.FlashServiceMqttModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class PresenceBindings {
  static void registerModules(ModuleBinder binder) {
    binder.require(FlashAnalyticsModule.class);
    binder.require(ParticipantsModule.class);
    binder.require(DataModule.class);
    binder.require(ModelModule.class);
    binder.require(ExecutorModule.class);
    binder.require(LoginProviders.class);
    // The fully qualified name is needed because a different class named ModelModule is already
    // imported.
    binder.require(com.facebook.flash.app.model.ModelModule.class);
    binder.require(FlashNetworkModule.class);
    binder.require(TypingModule.class);
    binder.require(ProfilePicModule.class);
    binder.require(SoundModule.class);
    binder.require(ViewModule.class);
    binder.require(FlashModule.class);
    binder.require(OmnistoreModule2.class);
    binder.require(OmnistoreModule.class);
    binder.require(FlashServiceMqttModule.class);
    binder.require(ServiceModule.class);

    // Injector.inject(PresenceRecyclerView.class, this) uses this binding to reach
    // PresenceRecyclerViewInjector and, through it, injectDependencies.
    binder.bindMembersInjector(PresenceRecyclerView.class).to(new PresenceRecyclerViewInjector());
  }
}
