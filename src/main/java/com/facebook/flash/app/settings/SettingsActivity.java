/*
 * Builds the settings screen in code as one preference hierarchy with four titled categories
 * (general, account, support and about) and wires each entry's click to its action. onCreate
 * injects dependencies and adjusts the list and toolbar. It then installs an empty root screen and
 * passes it to buildScreen, which calls one add-method per entry. Most entries open another
 * activity through launchIntent. The two switches write to AppSettings instead, and the contacts
 * switch also pushes its new value to the messaging client, but only after a confirmation dialog.
 * Friend settings and the three internal entries are added only when their runtime conditions
 * hold.
 */
package com.facebook.flash.app.settings;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.ListView;

import com.facebook.StringResourceIds;
import com.facebook.appversion.format.VersionFormatter;
import com.facebook.appversion.provider.VersionProvider;
import com.facebook.common.build.BuildConstants;
import com.facebook.common.util.Strings;
import com.facebook.flash.app.bugreporter.BugReportManager;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.settings.internal.BaseFlashActivity;
import com.facebook.flash.app.settings.internal.InternalSettingsActivity;
import com.facebook.flash.app.update.FlashUpdateManager;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.inject.Injector;
import com.facebook.inject.Lazy;
import com.facebook.content.intent.ServiceStarter;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.facebook.staticdi.BindingFactory;

/**
 * Suppresses two lint checks that this class trips: it constructs Intent objects directly in every
 * launching listener, and it uses SwitchPreferenceCompat for its two toggles.
 */
@SuppressLint({"BadMethodUse-android.content.Intent._Constructor", "SwitchPreferenceUse"})
public class SettingsActivity extends BaseFlashActivity {
  BugReportManager bugReportManager;
  AppSettings appSettings;
  private ConnectivityMonitor connectivityMonitor;
  private ServerConfig serverConfig;
  private ShadowConfigReader shadowConfigReader;
  // These default lazy instances are overwritten by injectFields. get() is called on either
  // provider only inside a click or dialog handler, never while the screen is being built.
  Lazy<FlashUpdateManager> flashUpdateManagerProvider = BindingFactory.lazy();
  Lazy<MessagingClient> messagingClientProvider = BindingFactory.lazy();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection has to come before buildScreen, because buildScreen and the add-methods read
    // connectivityMonitor, shadowConfigReader and appSettings while creating entries.
    Injector.inject(SettingsActivity.class, this);

    // Remove the default list divider.
    ListView listView = (ListView) findViewById(android.R.id.list);
    listView.setDivider(null);

    // Setup toolbar
    ActionBar actionBar = getSupportActionBar();
    actionBar.setTitle(StringResourceIds.settings_title);
    actionBar.setDisplayHomeAsUpEnabled(true);

    // The hierarchy is created in code rather than inflated from XML. The root is installed before
    // buildScreen fills it, so the entries appear as they are added.
    PreferenceScreen rootScreen = getPreferenceManager().createPreferenceScreen(this);
    setPreferenceScreen(rootScreen);
    buildScreen(rootScreen);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home id is the toolbar's up arrow, enabled by actionBar.setDisplayHomeAsUpEnabled(true) above.
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void buildScreen(PreferenceScreen rootScreen) {
    // Each category is added to the root before any entry is added to it. A PreferenceGroup hands
    // its PreferenceManager to children as they attach, and a detached category has none to give.
    PreferenceCategory prefCat = new PreferenceCategory(this);
    prefCat.setTitle(StringResourceIds.general);
    rootScreen.addPreference(prefCat);

    addDataControlPref(prefCat);

    addStorySettingPref(prefCat);

    // Friend settings only if the phone number is provided and the config enables them
    if (!Strings.isEmpty(connectivityMonitor.getPhoneNumber()) &&
        shadowConfigReader.getBoolean(AutoFriendingConfig.AUTO_FRIENDING_ENABLED)) {
      addFriendSettingsPref(prefCat);
    }

    addEmojiSettingsPref(prefCat);

    prefCat = new PreferenceCategory(this);
    prefCat.setTitle(StringResourceIds.account);
    rootScreen.addPreference(prefCat);

    addNamePref(prefCat);

    addUsernamePref(prefCat);

    addPasswordPref(prefCat);

    addSyncContactsPref(prefCat);

    prefCat = new PreferenceCategory(this);
    prefCat.setTitle(StringResourceIds.support);
    rootScreen.addPreference(prefCat);

    addBlockedUsersPref(prefCat);

    addReportStoriesPref(prefCat);

    addReportProblemPref(prefCat);

    addHelpCenterPref(prefCat);

    prefCat = new PreferenceCategory(this);
    prefCat.setTitle(StringResourceIds.about);
    rootScreen.addPreference(prefCat);

    addPrivacyPref(prefCat);

    // Internal settings, download-latest and internal-about are added as a group. They appear for
    // debug builds or internal users, and never for other users of a release build.
    if (BuildConstants.isDebug() || connectivityMonitor.isInternalUser()) {
      addInternalSettingsPref(prefCat);
      addDownloadLatestPref(prefCat);
      addInternalAboutPref(prefCat);
    }
  }

  private void addNamePref(PreferenceGroup prefCat) {
    Preference namePref = new Preference(this);
    namePref.setTitle(StringResourceIds.name_title);
    // The name is read once, when the screen is built. A change made in the launched screen does
    // not update this summary while the activity stays alive; the username summary below works the
    // same way.
    namePref.setSummary(connectivityMonitor.getName());
    namePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        launchIntent(new Intent(SettingsActivity.this, ChangeNameActivity.class));
        // Returning true tells the preference framework the click was consumed. Every click
        // listener in this class does this.
        return true;
      }
    });
    prefCat.addPreference(namePref);
  }

  private void addUsernamePref(PreferenceGroup prefCat) {
    Preference usernamePref = new Preference(this);
    usernamePref.setTitle(StringResourceIds.username_title);
    usernamePref.setSummary(connectivityMonitor.getUsername());
    usernamePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        launchIntent(new Intent(SettingsActivity.this, ChangeUsernameActivity.class));
        return true;
      }
    });
    prefCat.addPreference(usernamePref);
  }

  private void addPasswordPref(PreferenceGroup prefCat) {
    Preference passwordPref = new Preference(this);
    passwordPref.setTitle(StringResourceIds.password_title);
    passwordPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        launchIntent(new Intent(SettingsActivity.this, ChangePasswordActivity.class));
        return true;
      }
    });
    prefCat.addPreference(passwordPref);
  }

  private void addStorySettingPref(PreferenceGroup prefCat) {
    Preference storySettingPref = new Preference(this);
    storySettingPref.setTitle(StringResourceIds.story_setting_title);
    storySettingPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        launchIntent(new Intent(SettingsActivity.this, StorySettingsActivity.class));
        return true;
      }
    });
    prefCat.addPreference(storySettingPref);
  }

  private void addFriendSettingsPref(PreferenceGroup prefCat) {
    Preference friendSettingsPref = new Preference(this);
    friendSettingsPref.setTitle(StringResourceIds.friend_settings_title);
    friendSettingsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        launchIntent(new Intent(SettingsActivity.this, FriendSettingsActivity.class));
        return true;
      }
    });
    prefCat.addPreference(friendSettingsPref);
  }

  private void addBlockedUsersPref(PreferenceGroup prefCat) {
    Preference blockedUserPref = new Preference(this);
    blockedUserPref.setTitle(StringResourceIds.blocked_users_title);
    blockedUserPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        launchIntent(new Intent(SettingsActivity.this, BlockUsersActivity.class));
        return true;
      }
    });
    prefCat.addPreference(blockedUserPref);
  }

  private void addSyncContactsPref(PreferenceGroup prefCat) {
    // Declared final so the two dialog listeners can set the switch's state once the user
    // confirms.
    final SwitchPreferenceCompat pref = new SwitchPreferenceCompat(this);
    pref.setTitle(StringResourceIds.sync_contacts_title);
    // The switch is attached to its category before setChecked, so it already has a
    // PreferenceManager when its state is first set.
    prefCat.addPreference(pref);
    // The initial state comes straight from the stored contacts-sync flag. A checked switch means
    // sync is currently on.
    pref.setChecked(appSettings.isContactsSync());
    pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        // Undo the click's toggle; the dialog decides the final state.
        SwitchPreferenceCompat switchPreference = (SwitchPreferenceCompat) preference;
        switchPreference.setChecked(!switchPreference.isChecked());
        // After the undo, isChecked is the state from before the tap. Example: sync is on and the
        // user taps, so the framework flips the switch off and the previous line flips it back on.
        // isChecked is then true, which shows the turn-off dialog.
        if (switchPreference.isChecked()) {
          new AlertDialog.Builder(SettingsActivity.this)
              .setMessage(StringResourceIds.contacts_off_description)
              .setNegativeButton(StringResourceIds.cancel, null)
              .setPositiveButton(StringResourceIds.turn_off,
                  new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                          // The local setting, the messaging client and the visible switch are all
                          // updated together, so the three cannot diverge after a confirmed
                          // change.
                          appSettings.setContactsSync(false);
                          messagingClientProvider.get().setContactsSync(false);
                          pref.setChecked(false);
                          dialog.dismiss();
                      }
                  })
              .show();
        } else {
          new AlertDialog.Builder(SettingsActivity.this)
              .setMessage(StringResourceIds.contact_on_description)
              .setNegativeButton(StringResourceIds.cancel, null)
              .setPositiveButton(StringResourceIds.upload_contacts,
                  new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                          // This mirrors the turn-off branch. Sync is turned on locally and on the
                          // messaging client only after the user confirms the upload.
                          appSettings.setContactsSync(true);
                          messagingClientProvider.get().setContactsSync(true);
                          pref.setChecked(true);
                          dialog.dismiss();
                      }
                  }).show();
        }
        return true;
      }
    });
  }

  private void addDataControlPref(PreferenceGroup prefCat) {
      final SwitchPreferenceCompat pref = new SwitchPreferenceCompat(this);
      pref.setTitle(StringResourceIds.data_control);
      // The stored flag records whether data control is disabled, so the switch shows the inverse.
      // A stored false appears as checked.
      final boolean isDataControlDisabledInAppSettings = appSettings.isDataControlDisabled();
      // The summary is set once to the "on" text and the change listener never changes it.
      pref.setSummary(StringResourceIds.data_control_on_summary);

      pref.setChecked(!isDataControlDisabledInAppSettings);
      pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
          @Override
          public boolean onPreferenceChange(Preference preference, Object newValue) {
              // Boolean.TRUE.equals treats any value that is not true, including null, as turning
              // the switch off. That case stores disabled = true.
              if (Boolean.TRUE.equals(newValue)) {
                  appSettings.setDataControlDisabled(false);
                  pref.setChecked(true);
              } else {
                  appSettings.setDataControlDisabled(true);
                  pref.setChecked(false);
              }
              // Returning true lets the framework accept the new checked state. The explicit
              // setChecked calls above set that same value.
              return true;
          }
      });

      prefCat.addPreference(pref);
  }

  private void addReportStoriesPref(PreferenceGroup prefCat) {
    Preference reportStoriesPref = new Preference(this);
    reportStoriesPref.setTitle(StringResourceIds.report_stories_title);
    reportStoriesPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        launchIntent(new Intent(SettingsActivity.this, ReportStoriesActivity.class));
        return true;
      }
    });
    prefCat.addPreference(reportStoriesPref);
  }

  private void addReportProblemPref(PreferenceGroup prefCat) {
    Preference reportProblemPref = new Preference(this);
    reportProblemPref.setTitle(StringResourceIds.report_problem_title);
    reportProblemPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        // The activity itself is passed to the bug report manager as its context.
        bugReportManager.reportBug(SettingsActivity.this);
        return true;
      }
    });
    prefCat.addPreference(reportProblemPref);
  }

  private void addPrivacyPref(PreferenceGroup prefCat) {
    Preference privacyPref = new Preference(this);
    privacyPref.setTitle(StringResourceIds.privacy_and_terms);
    privacyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        launchIntent(new Intent(SettingsActivity.this, TermsActivity.class));
        return true;
      }
    });
    prefCat.addPreference(privacyPref);
  }

  private void addHelpCenterPref(PreferenceGroup prefCat) {
      Preference helpCenterPref = new Preference(this);
      helpCenterPref.setTitle(StringResourceIds.help_center);
      helpCenterPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
          @Override
          public boolean onPreferenceClick(Preference preference) {
              // The help center opens through that activity's own static launch helper rather than
              // through launchIntent.
              HelpCenterActivity.launch(SettingsActivity.this);
              return true;
          }
      });
      prefCat.addPreference(helpCenterPref);
  }

  private void addInternalSettingsPref(PreferenceGroup prefCat) {
    Preference internalSettingsPref = new Preference(this);
    internalSettingsPref.setTitle(StringResourceIds.internal_settings_title);
    internalSettingsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        launchIntent(new Intent(SettingsActivity.this, InternalSettingsActivity.class));
        return true;
      }
    });
    prefCat.addPreference(internalSettingsPref);
  }

  private void addDownloadLatestPref(PreferenceGroup prefCat) {
    Preference downloadLatestPref = new Preference(this);
    downloadLatestPref.setTitle(StringResourceIds.internal_download_latest_version_title);
    downloadLatestPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        // The update manager is first obtained here, on the first tap, and it receives this
        // activity as its context.
        flashUpdateManagerProvider.get().fetchInternalBuild(SettingsActivity.this);
        return true;
      }
    });
    prefCat.addPreference(downloadLatestPref);
  }

  private void addInternalAboutPref(PreferenceGroup prefCat) {
    Preference internalVersionPref = new Preference(this);
    internalVersionPref.setTitle(StringResourceIds.internal_about_title);
    // The summary embeds the formatted app version. It is computed once, when the internal entries
    // are built.
    internalVersionPref.setSummary(getString(
        StringResourceIds.internal_about_summary,
        VersionFormatter.format(VersionProvider.getInstance())));
    internalVersionPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        // A VIEW intent is sent through ServiceStarter.openExternal so that the page opens in an
        // outside app rather than in an activity of this app.
        ServiceStarter.openExternal(
            new Intent("android.intent.action.VIEW",
                Uri.parse("https://shortlinks.example/internal-apps#Flash")), SettingsActivity.this);
        return true;
      }
    });
    prefCat.addPreference(internalVersionPref);
  }

  private void addEmojiSettingsPref(PreferenceGroup prefCat) {
    Preference emojiSettingsPref = new Preference(this);
    emojiSettingsPref.setTitle(StringResourceIds.emoji_settings_title);
    emojiSettingsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
          @Override
          public boolean onPreferenceClick(Preference preference) {
            launchIntent(new Intent(SettingsActivity.this, FriendsEmojiSettingsActivity.class));
            return true;
          }
        }
    );
    prefCat.addPreference(emojiSettingsPref);
  }

  // Every in-app screen launch in this class goes through this single ServiceStarter.launch call,
  // with this activity as the context.
  private void launchIntent(Intent intent) {
    ServiceStarter.launch(intent, this);
  }

  // CHECKSTYLE:OFF
  static void injectFields(
      SettingsActivity activity,
      ConnectivityMonitor connectivityMonitor,
      BugReportManager bugReportManager,
      AppSettings appSettings,
      ServerConfig serverConfig,
      ShadowConfigReader shadowConfigReader,
      Lazy<FlashUpdateManager> flashUpdateManagerProvider,
      Lazy<MessagingClient> messagingClientProvider) {
  // CHECKSTYLE:ON
    activity.connectivityMonitor = connectivityMonitor;
    // Every injected field is assigned, including both lazy providers, which replaces the defaults
    // set at their declarations. serverConfig is stored here along with the rest.
    activity.bugReportManager = bugReportManager;
    activity.appSettings = appSettings;
    activity.serverConfig = serverConfig;
    activity.shadowConfigReader = shadowConfigReader;
    activity.flashUpdateManagerProvider = flashUpdateManagerProvider;
    activity.messagingClientProvider = messagingClientProvider;
  }
}
