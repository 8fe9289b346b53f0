/*
 * Provider registered for LoginNavigator that builds a new navigator from context, login
 * preferences, urls and settings on each get call.
 */
package com.facebook.flash.app.login;

import com.facebook.inject.AutoProvider;

public final class LoginNavigatorProvider extends AutoProvider {

    @Override
    public Object get() {
        return createLoginNavigator();
    }

    private LoginNavigator createLoginNavigator() {
        return new LoginNavigator(LoginProviders.provideContext(this), LoginProviders.provideLoginPreferences(this), LoginProviders.provideUrls(this), LoginProviders.provideSettings(this));
    }
}
