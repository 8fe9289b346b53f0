/*
 * Declares the screenshot injection setup. It requires the analytics, chat session, data, model,
 * omnistore and service modules that ScreenshotObserver's dependencies come from, and binds
 * ScreenshotObserver as a singleton built by ScreenshotObserverProvider.
 */
package com.facebook.flash.app.chat.screenshot;

import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.flash.analytics.FlashAnalyticsModule;
import com.facebook.flash.app.chat.session.ChatModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.omnistore.OmnistoreModule2;

/* package */ final class ScreenshotBindings {
    static void bind (ModuleBinder fbBinder) {

        fbBinder.require(FlashAnalyticsModule.class);
        fbBinder.require(ChatModule.class);
        fbBinder.require(DataModule.class);
        fbBinder.require(ModelModule.class);

        fbBinder.require(OmnistoreModule2.class);
        fbBinder.require(com.facebook.flash.omnistore.cache.OmnistoreModule.class);
        fbBinder.require(com.facebook.flash.omnistore.messaging.OmnistoreModule.class);
        fbBinder.require(ServiceModule.class);

        // The singleton scope means this provider's instance is shared within the scope.
        // ScreenshotObserver.getInstance keeps its own static instance, which is built separately.
        fbBinder.bind(ScreenshotObserver.class)
                .toProvider(new ScreenshotObserverProvider())
                .inScope(javax.inject.Singleton.class);
    }
}
