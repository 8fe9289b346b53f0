/*
 * Module class and static lookup helpers for the login package. configure hands the binder to
 * LoginModule.registerBindings. Each provide method fetches one dependency for the injectors and
 * providers above, which pass themselves as the Injector2. BindingFlags.useStaticDi chooses the
 * source: when set, the value comes from BindingLookup under a fixed BindingKeys key; otherwise it
 * comes from injector.getInstance for the class, with a qualifier annotation where one type has
 * two bindings. Each result is cast to the declared return type. Some method names differ from the
 * type they return, for example provideSession returns ServerConfig. Callers must therefore go by
 * the return type.
 */
package com.facebook.flash.app.login;

import android.content.Context;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.UploadRunnable;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.listener.Notifier;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.FlashUrls;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.flash.service.scheduler.AssetsDownloadJob;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

import java.util.concurrent.ExecutorService;

public class LoginProviders extends ModuleBase {

    @Override
    protected void configure() {
        // All login bindings and module requirements live in LoginModule, so this method only
        // forwards the binder.
        LoginModule.registerBindings(getBinder());
    }

    public static final ServerConfig provideSession(final Injector2 injector) {
        // This two-branch pattern repeats in every method below. The static key and the class
        // lookup must refer to the same binding, or the two modes hand out different objects.
        return (ServerConfig) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.SERVER_CONFIG, injector) : injector.getInstance(ServerConfig.class));
    }

    public static final LoginEventLogger provideLoginEventLogger(final Injector2 injector) {
        return (LoginEventLogger) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.LOGIN_EVENT_LOGGER, injector) : injector.getInstance(LoginEventLogger.class));
    }

    public static final AuthSession provideRequestHelper(final Injector2 injector) {
        return (AuthSession) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.AUTH_SESSION, injector) : injector.getInstance(AuthSession.class));
    }

    public static final AuthRepository provideLoginHelper(final Injector2 injector) {
        return (AuthRepository) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.AUTH_REPOSITORY, injector) : injector.getInstance(AuthRepository.class));
    }

    public static final LoginNavigator provideLoginNavigator(final Injector2 injector) {
        return (LoginNavigator) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.LOGIN_NAVIGATOR, injector) : injector.getInstance(LoginNavigator.class));
    }

    public static final AssetsDownloadJob provideScheduler(final Injector2 injector) {
        return (AssetsDownloadJob) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.ASSETS_DOWNLOAD_JOB, injector) : injector.getInstance(AssetsDownloadJob.class));
    }

    public static final java.util.Set provideModuleSet(final Injector2 injector) {
        // Returns the multibound set of Notifier instances from getSet rather than a single
        // instance, and the set's type is left raw.
        return (java.util.Set) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.NOTIFIER_SET, injector) : injector.getSet(Notifier.class));
    }

    public static final ExecutorService provideDefaultExecutor(final Injector2 injector) {
        // The MainThread qualifier separates this ExecutorService from the background one below;
        // in static mode the MAIN_THREAD_EXECUTOR key plays that role.
        return (ExecutorService) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.MAIN_THREAD_EXECUTOR, injector) : injector.getInstance(ExecutorService.class, MainThread.class));
    }

    public static final NetworkExecutor provideNetworkExecutor(final Injector2 injector) {
        return (NetworkExecutor) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.NETWORK_EXECUTOR, injector) : injector.getInstance(NetworkExecutor.class));
    }

    public static final AppSettings provideSettings(final Injector2 injector) {
        return (AppSettings) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.APP_SETTINGS, injector) : injector.getInstance(AppSettings.class));
    }

    public static final FlashUrls provideUrls(final Injector2 injector) {
        return (FlashUrls) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.FLASH_URLS, injector) : injector.getInstance(FlashUrls.class));
    }

    public static final ConnectivityMonitor provideLoginPreferences(final Injector2 injector) {
        return (ConnectivityMonitor) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.CONNECTIVITY_MONITOR, injector) : injector.getInstance(ConnectivityMonitor.class));
    }

    public static final Context provideContext(final Injector2 injector) {
        return (Context) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.CONTEXT, injector) : injector.getInstance(Context.class));
    }

    public static final ExecutorService provideBackgroundExecutor(final Injector2 injector) {
        // Same type as provideDefaultExecutor, told apart by the BackgroundExecutor qualifier or
        // the BACKGROUND_EXECUTOR key.
        return (ExecutorService) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.BACKGROUND_EXECUTOR, injector) : injector.getInstance(ExecutorService.class, BackgroundExecutor.class));
    }

    public static final UploadRunnable provideAnalyticsSink(final Injector2 injector) {
        return (UploadRunnable) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.UPLOAD_RUNNABLE, injector) : injector.getInstance(UploadRunnable.class));
    }

    public static final FlashAnalyticsLogger provideAnalyticsLogger(final Injector2 injector) {
        return (FlashAnalyticsLogger) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.FLASH_ANALYTICS_LOGGER, injector) : injector.getInstance(FlashAnalyticsLogger.class));
    }

    public static final RegistrationFlow providePhoneStore(final Injector2 injector) {
        return (RegistrationFlow) (BindingFlags.useStaticDi ? BindingLookup.lookup(BindingKeys.REGISTRATION_FLOW, injector) : injector.getInstance(RegistrationFlow.class));
    }
}
