/*
 * Keeps one device identifier and its timestamp in a private preferences file and serves them
 * through the PhoneIdStorage interface. getInstance lazily creates a single store under the class
 * lock. getPhoneId loads the identifier on first use and caches it. setPhoneId replaces the cached
 * value and writes both fields back.
 */
package com.facebook.flash.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.base.app.AppContext;
import com.facebook.base.ids.IdGenerator;
import com.facebook.phoneid.PhoneId;
import com.facebook.phoneid.PhoneIdOrigin;
import com.facebook.phoneid.PhoneIdStorage;

@SuppressLint({"BadMethodUse-java.lang.System.currentTimeMillis", "SharedPreferencesUse"})
public final class PhoneIdStore implements PhoneIdStorage {

  private static PhoneIdStore sInstance;
  private final SharedPreferences preferences;
  private PhoneId phoneId;

  private PhoneIdStore() {
    preferences = AppContext.get()
        .getSharedPreferences("PHONE_ID", Context.MODE_PRIVATE);
  }

  public static synchronized PhoneIdStore getInstance() {
    if (sInstance == null) {
      sInstance = new PhoneIdStore();
    }
    return sInstance;
  }

  @Override
  public synchronized PhoneId getPhoneId() {
    if (phoneId == null) {
      loadOrCreatePhoneId();
    }
    return phoneId;
  }

  private void loadOrCreatePhoneId() {
    String phoneIdStr = preferences.getString("DEVICE_ID", null);
    // Long.MAX_VALUE marks a missing timestamp, so an id stored without a timestamp is still
    // replaced by a freshly generated one stamped with the current time.
    long accessTime = preferences.getLong("DEVICE_TIMESTAMP", Long.MAX_VALUE);
    if (phoneIdStr == null || accessTime == Long.MAX_VALUE) {
      phoneIdStr = IdGenerator.generate().toString();
      accessTime = System.currentTimeMillis();
      // apply writes in the background; callers see the phoneId field built below right away.
      preferences.edit()
          .putString("DEVICE_ID", phoneIdStr)
          .putLong("DEVICE_TIMESTAMP", accessTime)
          .apply();
    }

    phoneId = new PhoneId(
        phoneIdStr,
        accessTime,
        PhoneIdOrigin.forPackage(AppContext.get().getPackageName()));
  }

  @Override
  public void setPhoneId(PhoneId id) {
    phoneId = id;
    preferences.edit()
        .putString("DEVICE_ID", phoneId.id)
        .putLong("DEVICE_TIMESTAMP", phoneId.timestamp)
        .apply();
  }
}
