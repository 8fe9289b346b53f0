/*
 * Builds a preference screen once, in onCreate, from the push registration values in the default
 * shared preferences. The token entry shows the stored token, or a not-registered message when
 * none is stored, and copies the token on tap through the inherited clipboard helper. The version
 * and completion entries are titled with their raw preference keys and show whatever is stored
 * under them as text. Values that change while the screen is open show only after it is reopened.
 */
package com.facebook.flash.app.settings.internal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.facebook.StringResourceIds;
import com.facebook.flash.service.notification.PushTokenRegistrar;

/**
 * Shows the push token this device registered with the server, its version and whether the
 * registration finished; tapping the token copies it.
 */
public class InternalPushNotificationDetailsActivity extends ToolbarSettingsActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
    setPreferenceScreen(screen);

    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    // A null default means no token was ever stored; it decides both the summary and whether a
    // click listener is attached.
    final String token = prefs.getString(PushTokenRegistrar.pushTokenKey.getKey(), null);

    Preference tokenPref = new Preference(this);
    tokenPref.setTitle(StringResourceIds.push_notification_details);
    if (token == null) {
      tokenPref.setSummary(StringResourceIds.push_token_not_registered);
    } else {
      tokenPref.setSummary(token);
      tokenPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
          copyToClipboard(InternalPushNotificationDetailsActivity.this, token);
          // Returning true marks the click as handled.
          return true;
        }
      });
    }
    screen.addPreference(tokenPref);

    // getAll() returns Object values, so String.valueOf(Object) is used: a missing value shows as
    // the text "null" instead of failing, so the row is always added.
    addDetail(screen, PushTokenRegistrar.pushTokenVersionKey.getKey(),
        String.valueOf(prefs.getAll().get(PushTokenRegistrar.pushTokenVersionKey.getKey())));
    addDetail(screen, PushTokenRegistrar.registrationCompleteKey.getKey(),
        String.valueOf(prefs.getAll().get(PushTokenRegistrar.registrationCompleteKey.getKey())));
  }

  /**
   * Each detail row has no listener; it only shows the value.
   */
  private void addDetail(PreferenceScreen screen, String title, String value) {
    Preference pref = new Preference(this);
    pref.setTitle(title);
    pref.setSummary(value);
    screen.addPreference(pref);
  }

  @Override
  String getToolbarTitle() {
    return getString(StringResourceIds.push_notification);
  }
}
