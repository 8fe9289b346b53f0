/*
 * Starts the screens and web pages of the login flow. Every path ends in startActivityIntent,
 * which hands an intent to ServiceStarter.launch with the stored context. Login state is read and
 * cleared through the ConnectivityMonitor field. requireLogin guards other activities, logOut
 * returns to FlashLoginActivity after dropping credentials, and openTerms records in AppSettings
 * that the terms were opened.
 */
package com.facebook.flash.app.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.facebook.content.intent.ServiceStarter;
import com.facebook.flash.app.common.BaseActivity;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.FlashUrls;
import com.facebook.inject.Injector2;

/**
 * Handles navigation of interaction with the login system.
 */
@SuppressLint("BadMethodUse-android.content.Intent._Constructor")
public class LoginNavigator {

    private final Context context;
    /**
     * Despite its type, this object is what isLoggedIn and clearCredentials are called on.
     */
    private final ConnectivityMonitor loginPrefs;
    private final FlashUrls urls;
    private final AppSettings settings;

    /**
     * @param context        current package context
     * @param loginPrefs     login prefs object, to check login state
     * @param urls           urls link helper for the flash login activity
     * @param settings       app settings
     */
    public LoginNavigator(final Context context,
                          final ConnectivityMonitor loginPrefs,
                          final FlashUrls urls,
                          final AppSettings settings) {
        this.context = context;
        this.loginPrefs = loginPrefs;
        this.urls = urls;
        this.settings = settings;
    }

    /**
     * Start the login activity and close the leaveActivity if the user is not logged in.
     *
     * @param leaveActivity the activity to close and leave before opening flash login
     * @return true if we are logged in, false if we started the login activity
     */
    public final boolean requireLogin(final BaseActivity leaveActivity) {
        boolean loggedIn = true;
        // When the user is not logged in, the login screen is started first, and then the calling
        // activity is finished so back navigation does not return to it.
        if (!loginPrefs.isLoggedIn()) {
            final Intent loginActivityIntent = new Intent(context, FlashLoginActivity.class);
            startActivityIntent(loginActivityIntent);
            leaveActivity.finish();
            loggedIn = false;
        }
        return loggedIn;
    }

    /**
     * Actually logs out the user, clearing cached credential.
     */
    public final void logOut() {
        // Credentials are cleared before the login screen starts, so when that screen checks, it
        // finds a logged-out state.
        loginPrefs.clearCredentials();
        final Intent loginActivityIntent = new Intent(context, FlashLoginActivity.class);
        startActivityIntent(loginActivityIntent);
    }

    /**
     * Open the help center.
     */
    public final void openHelp() {
        // Uses the static help URL, so neither the urls field nor settings is involved.
        final Intent help = new Intent(Intent.ACTION_VIEW, FlashUrls.getHelpUrl());
        startActivityIntent(help);
    }

    /**
     * Open the terms of use.
     */
    public final void openTerms() {
        // The flag is set before launching, so it is recorded even if the browser intent fails to
        // launch.
        settings.setTermsOpened(true);
        final Intent terms = new Intent(Intent.ACTION_VIEW, FlashUrls.getTermsUrl());
        startActivityIntent(terms);
    }

    /**
     * Every navigation goes through here using the stored context rather than an activity.
     */
    private void startActivityIntent(final Intent intent) {
        ServiceStarter.launch(intent, context);
    }

    /**
     * Builds an instance from the same four providers that LoginNavigatorProvider uses, with the
     * given injector as context.
     */
    public static final LoginNavigator create(final Injector2 injector) {
        return new LoginNavigator(LoginProviders.provideContext(injector), LoginProviders.provideLoginPreferences(injector), LoginProviders.provideUrls(injector), LoginProviders.provideSettings(injector));
    }
}
