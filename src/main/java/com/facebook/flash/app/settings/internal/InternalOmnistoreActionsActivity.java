/*
 * onCreate builds a preference screen in code rather than from XML and adds one row per
 * collection, each titled with a fixed label and summarised with the collection name from
 * ConnectivityMonitor. A row whose name is null shows no summary and has no click handler.
 */
package com.facebook.flash.app.settings.internal;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.facebook.StringResourceIds;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.inject.Injector;

/**
 * Shows the names of the signed-in user's sync store collections (contacts, inbox, groups and
 * events); tapping one copies its name.
 */
public class InternalOmnistoreActionsActivity extends ToolbarSettingsActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Looked up from the activity's injector after super.onCreate, once the base settings screen
    // is set up.
    ConnectivityMonitor userSession = Injector.get(this).getInstance(ConnectivityMonitor.class);
    PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
    setPreferenceScreen(screen);
    addCollection(screen, "contacts", userSession.getContactsCollectionName());
    addCollection(screen, "inbox", userSession.getInboxCollectionName());
    addCollection(screen, "groups", userSession.getGroupsCollectionName());
    addCollection(screen, "events", userSession.getEventsCollectionName());
  }

  private void addCollection(PreferenceScreen screen, String title, final String name) {
    Preference pref = new Preference(this);
    pref.setTitle(title);
    pref.setSummary(name);
    // A null name leaves the row inert, so copyToClipboard is never handed null.
    if (name != null) {
      pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
          copyToClipboard(InternalOmnistoreActionsActivity.this, name);
          // Returning true marks the click as handled.
          return true;
        }
      });
    }
    screen.addPreference(pref);
  }

  @Override
  String getToolbarTitle() {
    return getString(StringResourceIds.omnistore);
  }
}
