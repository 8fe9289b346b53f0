/*
 * Reads the country code from the TelephonyManager it is given, and builds locales for every ISO
 * country.
 */
package com.facebook.flash.common;

import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The phone's country, and a locale for every country.
 */
public class PhoneLocaleProvider {
  private final TelephonyManager telephonyManager;

  public PhoneLocaleProvider(TelephonyManager telephonyManager) {
    this.telephonyManager = telephonyManager;
  }

  /**
   * The ISO code of the SIM's country, else of the network's, else "".
   */
  public final String getCountryCode() {
    String country = telephonyManager.getSimCountryIso();
    // An empty SIM value falls back to the network's value; a null from the network becomes an
    // empty string.
    if (country == null || country.length() == 0) {
      country = telephonyManager.getNetworkCountryIso();
    }
    return country == null ? "" : country;
  }

  /**
   * One locale per ISO country, all in the given language.
   */
  public final List<Locale> getCountryLocales(String language) {
    List<Locale> locales = new ArrayList<Locale>();
    // A new list on each call, in the order Locale.getISOCountries returns; the language is used
    // as given, without checks.
    for (String country : Locale.getISOCountries()) {
      locales.add(new Locale(language, country));
    }
    return locales;
  }
}
