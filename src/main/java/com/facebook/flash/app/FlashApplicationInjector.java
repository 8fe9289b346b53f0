/*
 * Fills a FlashApplication's dependencies by fetching twelve objects through FlashInjectionModule,
 * with itself as the injector, and passing them to FlashApplication.$ul_injectMe.
 */
package com.facebook.flash.app;

import com.facebook.inject.MembersInjector;

public final class FlashApplicationInjector extends MembersInjector {
    @Override
    public final void injectMembers(Object instance) {
        // The cast throws ClassCastException for anything other than a FlashApplication.
        this.injectMembers(((FlashApplication)instance));
    }

    private void injectMembers(FlashApplication application) {
        // Argument order must match the parameter order of $ul_injectMe. The analytics logger and
        // analytics values are passed as Lazy wrappers; the rest are fetched on each call.
        FlashApplication.$ul_injectMe(application, FlashInjectionModule.provideLazyAnalyticsLogger(this), FlashInjectionModule.provideFileManager(this), FlashInjectionModule.provideCommonHelper(this), FlashInjectionModule.provideCommonService(this), FlashInjectionModule.provideServiceScheduler(this), FlashInjectionModule.provideServiceNotifier(this), FlashInjectionModule.provideBugReporter(this), FlashInjectionModule.provideLazyAnalytics(this), FlashInjectionModule.provideCoreController(this), FlashInjectionModule.provideDownloadConnectionCreator(this), FlashInjectionModule.provideDownloadCacheManager(this), FlashInjectionModule.provideDownloadCacheLogger(this));
    }

    @Override
    public boolean equals(Object other) {
        // Holds no state, so any two instances compare equal.
        return other instanceof FlashApplicationInjector;
    }
}
