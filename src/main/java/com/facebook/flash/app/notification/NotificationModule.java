/*
 * Supplies this feature's bindings and the static lookup helpers used by the providers, the
 * members injector and the displayer. Each helper resolves one dependency in one of two ways. When
 * BindingFlags.enabled is true, it uses BindingLookup or KeyedLazy with a fixed BindingKeys key.
 * Otherwise it asks the injector by class, with a MainThread qualifier for the executor.
 */
package com.facebook.flash.app.notification;

import android.content.Context;

import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.chat.session.ChatSession2;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.inject.Injector2;
import com.facebook.inject.KeyedLazy;
import com.facebook.inject.ModuleBase;
import javax.inject.Provider;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.concurrent.ExecutorService;

public class NotificationModule extends ModuleBase {
    @Override
    protected void configure() {
        // All bindings are declared in NotificationBindings; this module only hands it the binder.
        NotificationBindings.bind(getBinder());
    }

    /**
     * Returns a Provider, not a logger. The holder calls get() when it needs the logger, as
     * NotificationLoggingService does when it logs.
     */
    public static final Provider getAnalyticsLoggerProvider(Injector2 injector) {
        if (BindingFlags.enabled) {
            return new KeyedLazy(BindingKeys.ANALYTICS_LOGGER, injector);
        }
        return injector.getLazy(FlashAnalyticsLogger.class);
    }

    public static final ServerConfig getAppConfig(Injector2 injector) {
        if (BindingFlags.enabled) {
            return (ServerConfig)BindingLookup.get(BindingKeys.SERVER_CONFIG, injector);
        }
        return injector.getInstance(ServerConfig.class);
    }

    /**
     * The MainThread qualifier selects which ExecutorService binding is returned.
     * PlayServicesChecker runs its future callbacks on it.
     */
    public static final ExecutorService getExecutorService(Injector2 injector) {
        if (BindingFlags.enabled) {
            return (ExecutorService)BindingLookup.get(BindingKeys.MAIN_THREAD_EXECUTOR, injector);
        }
        return injector.getInstance(ExecutorService.class, MainThread.class);
    }

    public static final FlashAnalyticsLogger getAnalyticsLogger(Injector2 injector) {
        if (BindingFlags.enabled) {
            return (FlashAnalyticsLogger)BindingLookup.get(BindingKeys.ANALYTICS_LOGGER, injector);
        }
        return injector.getInstance(FlashAnalyticsLogger.class);
    }

    public static final Context getContext(Injector2 injector) {
        if (BindingFlags.enabled) {
            return (Context)BindingLookup.get(BindingKeys.CONTEXT, injector);
        }
        return injector.getInstance(Context.class);
    }

    /**
     * The displayer and its provider both get their store here, and the Singleton binding makes it
     * the shared record of posted notification ids.
     */
    public static final NotificationStore getNotificationIdStore(Injector2 injector) {
        if (BindingFlags.enabled) {
            return (NotificationStore)BindingLookup.get(BindingKeys.NOTIFICATION_STORE, injector);
        }
        return injector.getInstance(NotificationStore.class);
    }

    public static final ChatSession2 getChatSessionChecker(Injector2 injector) {
        if (BindingFlags.enabled) {
            return (ChatSession2)BindingLookup.get(BindingKeys.CHAT_SESSION, injector);
        }
        return injector.getInstance(ChatSession2.class);
    }

    public static final ObjectMapper getObjectMapper(Injector2 injector) {
        if (BindingFlags.enabled) {
            return (ObjectMapper)BindingLookup.get(BindingKeys.OBJECT_MAPPER, injector);
        }
        return injector.getInstance(ObjectMapper.class);
    }
}
