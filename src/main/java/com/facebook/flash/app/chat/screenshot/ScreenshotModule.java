/*
 * An injection module for screenshot detection: configure delegates to ScreenshotBindings, and
 * five static methods fetch ScreenshotObserver's dependencies. Each method chooses its lookup path
 * from BindingFlags.USE_STATIC_DI. When the flag is set, it asks BindingLookup for a fixed
 * BindingKeys key and casts the result. Otherwise it asks the injector for the class.
 * ScreenshotObserver.getInstance and ScreenshotObserverProvider both call these methods.
 */
package com.facebook.flash.app.chat.screenshot;

import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.chat.session.ChatSession2;
import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.flash.omnistore.messaging.MessagingClient;

/**
 * Injection module for the screenshot observer and its dependencies.
 */
public class ScreenshotModule extends ModuleBase {

    @Override
    protected void configure() {
        ScreenshotBindings.bind(this.getBinder());
    }

    public static final GroupManager provideGroupManager(final Injector2 injector) {
        // The cast assumes the key maps to a GroupManager. A mismatched registration fails here
        // with ClassCastException. The other four methods follow the same rule for their own
        // types.
        return BindingFlags.USE_STATIC_DI ? (GroupManager) BindingLookup.lookup(BindingKeys.GROUP_MANAGER, injector):
                injector.getInstance(GroupManager.class);
    }

    public static final ChatSession2 provideChatSession(final Injector2 injector) {
        return BindingFlags.USE_STATIC_DI ? (ChatSession2) BindingLookup.lookup(BindingKeys.CHAT_SESSION, injector):
                injector.getInstance(ChatSession2.class);
    }

    public static final MessageCache provideMessageCache(final Injector2 injector) {
        return BindingFlags.USE_STATIC_DI ? (MessageCache) BindingLookup.lookup(BindingKeys.MESSAGE_CACHE, injector):
                injector.getInstance(MessageCache.class);
    }

    public static final MessagingClient provideMessagingClient(final Injector2 injector) {
        return BindingFlags.USE_STATIC_DI ? (MessagingClient) BindingLookup.lookup(BindingKeys.MESSAGING_CLIENT, injector):
                injector.getInstance(MessagingClient.class);
    }

    public static final FlashAnalyticsLogger provideAnalyticsLogger(final Injector2 injector) {
        return BindingFlags.USE_STATIC_DI ? (FlashAnalyticsLogger) BindingLookup.lookup(BindingKeys.ANALYTICS_LOGGER, injector):
                injector.getInstance(FlashAnalyticsLogger.class);
    }
}
