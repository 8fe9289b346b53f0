/*
 * Fills a MainActivity's dependencies by fetching nineteen objects through FlashInjectionModule,
 * with itself as the injector, and passing them to MainActivity.inject.
 */
package com.facebook.flash.app;

import com.facebook.inject.MembersInjector;

public final class MainActivityInjector extends MembersInjector {
    @Override
    public final void injectMembers(Object instance) {
        // Throws ClassCastException when given anything other than a MainActivity.
        this.injectMembers(((MainActivity)instance));
    }

    private void injectMembers(MainActivity activity) {
        // Every provider call runs on each injection, and the argument order must match
        // MainActivity.inject's parameters. The update checker and Common arrive as Lazy wrappers.
        MainActivity.inject(activity, FlashInjectionModule.provideLoginManager(this), FlashInjectionModule.provideLazyUpdateChecker(this), FlashInjectionModule.provideLazyCommon(this), FlashInjectionModule.provideCommonHelper(this), FlashInjectionModule.provideScheduledExecutor(this), FlashInjectionModule.provideNotificationScheduler(this), FlashInjectionModule.provideUpdateManager(this), FlashInjectionModule.provideAnalytics(this), FlashInjectionModule.provideAppSettings(this), FlashInjectionModule.provideNotificationChannel(this), FlashInjectionModule.provideClock(this), FlashInjectionModule.provideNuxController(this), FlashInjectionModule.provideFeatureManager(this), FlashInjectionModule.provideCoreController(this), FlashInjectionModule.provideGalleryManager(this), FlashInjectionModule.provideMobileConfig(this), FlashInjectionModule.provideNotificationManager(this), FlashInjectionModule.provideAnalyticsTracker(this), FlashInjectionModule.provideUController(this));
    }

    @Override
    public boolean equals(Object other) {
        // Holds no state, so all instances compare equal.
        return other instanceof MainActivityInjector;
    }
}
