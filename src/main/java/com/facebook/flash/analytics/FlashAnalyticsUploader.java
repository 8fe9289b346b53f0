/*
 * Uploads analytics batches over OkHttp3, supplying the credentials, storage path, HTTP client and
 * logging endpoint that the base uploader needs. The constructor injects the HTTP client and
 * server config, then the first instance fills the three static values. Every later instance
 * returns those static values, and only the endpoint is read from its own config on each call.
 */
package com.facebook.flash.analytics;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.facebook.StringResourceIds;
import com.facebook.analytics2.uploader.okhttp3.OkHttp3AnalyticsUploader;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.common.AnalyticsHttpClient;
import com.facebook.inject.InjectableComponent;
import com.facebook.inject.Injector;

public class FlashAnalyticsUploader extends OkHttp3AnalyticsUploader implements InjectableComponent {
    /**
     * Shared by every instance and read by the getters below; null until the first constructor run
     * completes the block.
     */
    private static String appCredentials = null;
    private static String storagePath = null;
    private static OkHttpClient sharedClientProvider = null;
    @AnalyticsHttpClient
    OkHttpClient clientProvider;
    ServerConfig userInfoProvider;

    public FlashAnalyticsUploader(Context context) {
        super(context);
        // Must run before the block below, which reads both userInfoProvider and clientProvider.
        Injector.inject(FlashAnalyticsUploader.class, this, context);
        // The shared values are filled in once, by the first instance
        if (appCredentials == null) {
            // Credentials are the app id and the client token joined by a pipe, as
            // "<app_id>|<client_token>".
            appCredentials = context.getResources().getString(StringResourceIds.app_id) + "|" + context.getResources().getString(StringResourceIds.client_token);
            storagePath = this.userInfoProvider.createStorage(context).toString();
            // Later instances keep returning this first client, even if their own injected
            // clientProvider differs.
            sharedClientProvider = this.clientProvider;
        }
    }

    @Override
    protected final String getAppCredentials() {
        return appCredentials;
    }

    @Override
    protected final OkHttpClient getHttpClient() {
        return sharedClientProvider;
    }

    @Override
    protected final String getStoragePath() {
        return storagePath;
    }

    @Override
    protected final String getLoggingEndpoint() {
        // Unlike the other getters, this is read from this instance's config on every call, not
        // cached statically.
        return this.userInfoProvider.getLoggingEndpoint();
    }

    /**
     * Assigns the two injected fields directly; the constructor reads both of them right after
     * injection.
     */
    static void injectMembers(FlashAnalyticsUploader uploader, OkHttpClient clientProvider, ServerConfig userInfoProvider) {
        uploader.clientProvider = clientProvider;
        uploader.userInfoProvider = userInfoProvider;
    }
}
