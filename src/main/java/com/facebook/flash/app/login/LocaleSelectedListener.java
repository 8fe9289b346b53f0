/*
 * Callback interface that receives the CountryCode the user picked.
 */
package com.facebook.flash.app.login;

/**
 * Locale selection callback
 */
public interface LocaleSelectedListener {
    void onLocaleSelected(CountryCode locale);
}
