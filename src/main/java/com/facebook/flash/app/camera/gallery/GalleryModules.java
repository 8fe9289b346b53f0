/*
 * Registers the gallery's dependency bindings on a module binder. It first declares the modules
 * whose bindings the gallery relies on. It then binds GalleryLoader to GalleryCacheProvider in
 * singleton scope, so one loader is shared, and attaches GalleryFragmentProvider as the members
 * injector for GalleryFragment.
 */
package com.facebook.flash.app.camera.gallery;

import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.core.CoreModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.model.ModelModule;
import com.facebook.flash.app.postcapture.PostCaptureModule2;
import com.facebook.flash.app.settings.SettingsModule;
import com.facebook.flash.app.settings.internal.InternalSettingsModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class GalleryModules {
  static void registerBindings(final ModuleBinder moduleBinder) {
    moduleBinder.require(FlashAnalyticsModule.class);
    moduleBinder.require(CoreModule.class);
    moduleBinder.require(DataModule.class);
    // Fully qualified because a different class named ModelModule is imported and required two
    // lines below.
    moduleBinder.require(com.facebook.flash.app.data.model.ModelModule.class);
    moduleBinder.require(ExecutorModule.class);
    moduleBinder.require(ModelModule.class);
    moduleBinder.require(PostCaptureModule2.class);
    moduleBinder.require(SettingsModule.class);
    moduleBinder.require(InternalSettingsModule.class);
    moduleBinder.require(ViewModule.class);
    moduleBinder.require(FlashModule.class);
    moduleBinder.require(ServiceModule.class);

    // Bind the gallery loader as a singleton
    moduleBinder.bind(GalleryLoader.class)
        .toProvider(new GalleryCacheProvider())
        .inScope(javax.inject.Singleton.class);

    // GalleryFragment depends on this injector to fill its loader and analytics fields.
    moduleBinder.bindComponent(GalleryFragment.class)
        .toInjector(new GalleryFragmentProvider());
  }
}
