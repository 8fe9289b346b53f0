/*
 * Holds one country's calling code, display name and upper-case ISO region code, and builds the
 * strings shown for it. fromContext reads the region from the phone through PhoneLocaleProvider,
 * falls back to "US" when it is empty, and looks the calling code up in CountryCallingCodeLookup.
 * Equality, hash code and ordering all use only the country name. As a result, sorting orders
 * entries by name, and two entries with the same name are equal whatever their codes.
 */
package com.facebook.flash.app.login;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.facebook.aj.CountryCallingCodeLookup;
import com.facebook.flash.common.PhoneLocaleProvider;
import com.facebook.flash.common.PhoneNumberFormatter;

import java.util.Locale;

/**
 * A country and its corresponding code.
 */
public final class CountryCode implements Comparable {
  private final String callingCode;
  private final String countryName;
  private final String countryIso;

/**
 * Casts without checking, so comparing against anything but a CountryCode throws
 * ClassCastException.
 */
@Override public final int compareTo(Object obj) {
    return compareNames((CountryCode)obj);
}

  CountryCode(String callingCode, String countryName, String countryIso) {
    this.callingCode = callingCode;
    this.countryName = countryName;
    this.countryIso = countryIso;
  }

  public final String getCallingCode() {
    return callingCode;
  }

  /**
   * Prefixes the stored digits with a plus; for example, calling code "44" gives "+44".
   */
  public final String getDialingCode() {
    return "+" + callingCode;
  }

  public final String getRegionCode() {
    return countryIso;
  }

  public final String getDisplayText() {
    return PhoneNumberFormatter.format("%s +%s", countryIso, callingCode);
  }

  public final String getDisplayName() {
    return PhoneNumberFormatter.format("%s (+%s)", countryName, callingCode);
  }

  public static CountryCode fromContext(Context context) {
    TelephonyManager telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // Upper-cases with Locale.US so locale-specific case rules, such as the Turkish dotted i,
    // cannot alter the ISO code.
    String countryIso =
        new PhoneLocaleProvider(telephonyManager).getCountryCode().toUpperCase(Locale.US);
    if (TextUtils.isEmpty(countryIso)) {
      countryIso = "US";
    }

    CountryCallingCodeLookup callingCodeLookup = CountryCallingCodeLookup.getInstance(context);
    // The name comes from getDisplayCountry in the device's default locale, so the same ISO code
    // can yield a different name, and so a different sort position, on differently configured
    // devices.
    return new CountryCode(
        String.valueOf(callingCodeLookup.getCallingCode(countryIso)),
        new Locale("", countryIso).getDisplayCountry(),
        countryIso);
  }

  private int compareNames(CountryCode countryCode) {
    return countryName.compareTo(countryCode.countryName);
  }

  @Override
  public final boolean equals(Object obj) {
    return this == obj || (obj instanceof CountryCode
        && countryName.equals(((CountryCode) obj).countryName));
  }

  @Override
  public final int hashCode() {
    return countryName.hashCode();
  }
}
