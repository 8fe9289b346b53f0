/*
 * Declares the injection setup for view code. It requires the modules whose bindings these views
 * depend on, binds the connectivity banner and snackbar managers to providers in singleton scope,
 * and registers binder objects for four view component classes. ViewModule.configure calls it with
 * its own binder, so anything added here becomes part of that module.
 */
package com.facebook.flash.app.view;

import com.facebook.common.time.TimeModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.chat.screenshot.ScreenshotModule;
import com.facebook.flash.app.chat.text.TextSenderModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.config.AppModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.profile.ProfilePicManagerModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.profilepic.ProfilePicModule;
import com.facebook.flash.app.view.banner.ConnectivityBannerManager;
import com.facebook.flash.app.view.banner.ConnectivityBannerManagerProvider;
import com.facebook.flash.app.view.navigation.BadgeableButtonBinder;
import com.facebook.flash.app.view.navigation.BadgeableSpringyButton;
import com.facebook.flash.app.view.navigation.MainNavigationBar;
import com.facebook.flash.app.view.navigation.MainNavigationBarBinding;
import com.facebook.flash.app.view.snackbar.Snackbar;
import com.facebook.flash.app.view.snackbar.SnackbarBinding;
import com.facebook.flash.app.view.snackbar.SnackbarManager;
import com.facebook.flash.app.view.snackbar.SnackbarManagerProvider;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;

/* package */final class FlashViewBindings {

    /* package */static void configureBindings(ModuleBinder binder) {
        binder.requireModule(TimeModule.class);
        binder.requireModule(FlashAnalyticsModule.class);
        binder.requireModule(ProfilePicManagerModule.class);
        binder.requireModule(ScreenshotModule.class);
        binder.requireModule(TextSenderModule.class);
        binder.requireModule(AppModule.class);
        binder.requireModule(DataModule.class);
        binder.requireModule(ModelModule.class);
        binder.requireModule(ExecutorModule.class);
        // Written fully qualified because the simple name ModelModule is already imported from the
        // data.model package; both modules are required.
        binder.requireModule(com.facebook.flash.app.model.ModelModule.class);
        binder.requireModule(FlashNetworkModule.class);
        binder.requireModule(ProfilePicModule.class);
        binder.requireModule(FlashModule.class);
        binder.requireModule(FlashServiceNetworkModule.class);
        binder.requireModule(ServiceModule.class);
        binder.requireModule(MobileConfigModule.class);

        // Singleton scope means every consumer shares the one manager instance that the provider
        // creates.
        binder.bind(ConnectivityBannerManager.class).
                to(new ConnectivityBannerManagerProvider()).
                inScope(javax.inject.Singleton.class);

        // Bound the same way as the banner manager, so one SnackbarManager instance is shared.
        binder.bind(SnackbarManager.class).
                to(new SnackbarManagerProvider()).
                inScope(javax.inject.Singleton.class);

        // Each of the four component bindings pairs a view class with a binder instance created
        // here, and none of them gives a scope.
        binder.bindComponent(MaskSelector.class).to(new MaskSelectorBinding());

        binder.bindComponent(BadgeableSpringyButton.class).to(new BadgeableButtonBinder());

        binder.bindComponent(MainNavigationBar.class).
                to(new MainNavigationBarBinding());

        binder.bindComponent(Snackbar.class)
                .to(new SnackbarBinding());
    }
}
