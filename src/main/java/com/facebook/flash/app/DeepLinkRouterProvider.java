/*
 * Builds a new DeepLinkRouter on every get call, using this provider as the injector for the
 * router's settings and analytics.
 */
package com.facebook.flash.app;

import com.facebook.inject.AutoProvider;

public final class DeepLinkRouterProvider extends AutoProvider {
    @Override
    public final Object get() {
        return this.createRouter();
    }

    private DeepLinkRouter createRouter() {
        return new DeepLinkRouter(FlashInjectionModule.provideAppSettings(this), FlashInjectionModule.provideAnalytics(this));
    }
}
