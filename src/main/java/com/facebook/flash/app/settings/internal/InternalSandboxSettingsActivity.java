/*
 * Builds a one-entry screen whose text preference is keyed by NetworkUtils.SANDBOX_KEY, so the
 * preference framework persists whatever is typed under that key with no save code here. The
 * summary starts from NetworkUtils.getSandboxName() and is then kept current by the change
 * listener.
 */
package com.facebook.flash.app.settings.internal;

import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.facebook.StringResourceIds;
import com.facebook.flash.common.NetworkUtils;

/**
 * Sets the sandbox the app talks to instead of the production servers (NetworkUtils' sandbox
 * setting): the API host and MQTT both go to the sandbox of that name; empty for production.
 */
public class InternalSandboxSettingsActivity extends ToolbarSettingsActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
    setPreferenceScreen(screen);

    EditTextPreference webSandbox = new EditTextPreference(this);
    webSandbox.setKey(NetworkUtils.SANDBOX_KEY);
    webSandbox.setTitle(StringResourceIds.web_sandbox);
    webSandbox.setDialogTitle(StringResourceIds.web_sandbox_dialog_title);
    webSandbox.getEditText().setHint(StringResourceIds.web_sandbox_dialog_hint);
    // Single-line input keeps a newline out of the sandbox name.
    webSandbox.getEditText().setSingleLine(true);
    screen.addPreference(webSandbox);
    webSandbox.setSummary(NetworkUtils.getSandboxName());
    webSandbox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
      @Override
      public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only the shown summary is trimmed; returning true stores the value as typed, so " dev "
        // is saved with its spaces but shown as "dev".
        preference.setSummary(String.valueOf(newValue).trim());
        return true;
      }
    });
  }

  @Override
  String getToolbarTitle() {
    return getString(StringResourceIds.sandbox);
  }
}
