/*
 * Registers the camera package's bindings with the module binder. It installs the modules its
 * classes draw on and binds CameraBadgeLogger to its provider. It also gives CameraView a default
 * provider in context scope and registers the members injector for CameraFragment.
 */
package com.facebook.flash.app.camera;

import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.camera.gallery.GalleryModule;
import com.facebook.flash.app.camera.iface.CameraView;
import com.facebook.flash.app.common.AnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.friends.AppModule;
import com.facebook.flash.app.inbox.InboxModule;
import com.facebook.flash.app.model.ModelModule;
import com.facebook.flash.app.postcapture.PostCaptureModule2;
import com.facebook.flash.app.profile.ProfilePicManagerModule;
import com.facebook.flash.app.settings.SettingsModule;
import com.facebook.flash.app.settings.internal.InternalSettingsModule;
import com.facebook.flash.app.sound.SoundModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.omnistore.OmnistoreModule2;
import com.facebook.flash.omnistore.cache.OmnistoreModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ContextScoped;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class CameraModule {
    static void registerBindings(ModuleBinder binder) {
        binder.install(FlashAnalyticsModule.class);
        binder.install(ProfilePicManagerModule.class);
        binder.install(GalleryModule.class);
        // Fully qualified because this class shares the simple name CameraModule.
        binder.install(com.facebook.flash.app.camera.capture.CameraModule.class);
        binder.install(AnalyticsModule.class);
        binder.install(DataModule.class);
        // Fully qualified because ModelModule is also imported from another package.
        binder.install(com.facebook.flash.app.data.model.ModelModule.class);
        binder.install(ExecutorModule.class);
        binder.install(AppModule.class);
        binder.install(InboxModule.class);
        binder.install(ModelModule.class);
        binder.install(PostCaptureModule2.class);
        binder.install(SettingsModule.class);
        binder.install(InternalSettingsModule.class);
        binder.install(SoundModule.class);
        binder.install(ViewModule.class);
        binder.install(FlashModule.class);
        binder.install(OmnistoreModule2.class);
        binder.install(OmnistoreModule.class);
        binder.install(FlashServiceNetworkModule.class);
        binder.install(ServiceModule.class);
        // No scope is set, and the provider builds a new logger on each get.
        binder.bind(CameraBadgeLogger.class).toProvider(new CameraBadgeLoggerProvider());
        // A default binding, so another module may supply its own CameraView, kept in
        // the context scope.
        binder.bindDefault(CameraView.class).toProvider(new CameraControllerProvider()).inScope(ContextScoped.class);
        // Lets member injection on a CameraFragment run CameraFragmentInjector.
        binder.bindMembers(CameraFragment.class).toInjector(new CameraFragmentInjector());
    }
}
