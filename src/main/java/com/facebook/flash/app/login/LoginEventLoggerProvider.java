/*
 * Provider registered for LoginEventLogger that builds a new logger from the analytics logger and
 * context each time get is called.
 */
package com.facebook.flash.app.login;

import com.facebook.inject.AutoProvider;

public final class LoginEventLoggerProvider extends AutoProvider {

    @Override
    public Object get() {
        return createLoginEventLogger();
    }

    private LoginEventLogger createLoginEventLogger() {
        return new LoginEventLogger(LoginProviders.provideAnalyticsLogger(this), LoginProviders.provideContext(this));
    }
}
