/*
 * Builds an internal settings screen in code, then appends more entries from an XML resource and
 * attaches click handlers to them. onCreate injects dependencies, installs an empty
 * PreferenceScreen and hands it to buildScreen. buildScreen adds titled categories, and each
 * category is filled by add...Pref helpers. Each helper creates a Preference, sets its text and
 * attaches an anonymous click listener. Dependencies are held as Providers and resolved with get()
 * mostly inside those listeners, so the work happens when an entry is tapped. Toggle entries read
 * and write flags through TogglePreferenceListener subclasses; other entries open sub-activities
 * through launchIntent or call a dependency directly.
 */
package com.facebook.flash.app.settings.internal;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.widget.Toast;

import com.facebook.StringResourceIds;
import com.facebook.XmlIds;
import com.facebook.common.util.Strings;
import com.facebook.content.intent.ServiceStarter;
import com.facebook.flash.app.bugreporter.BugReportManager;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.AssetDownloader;
import com.facebook.flash.app.debug.DebugLogActivity;
import com.facebook.flash.app.invite.InviteLinkCallback;
import com.facebook.flash.app.invite.ShareTargetCache;
import com.facebook.flash.app.mobileconfig.MobileConfigUpdater;
import com.facebook.flash.app.model.mask.MaskInstaller;
import com.facebook.flash.app.model.metadata.AssetManifest;
import com.facebook.flash.app.network.download.AssetDownloadCoordinator;
import com.facebook.flash.app.profilepic.ProfilePicUrlCache;
import com.facebook.flash.app.update.FlashUpdateManager;
import com.facebook.flash.app.update.UpdateNotifier;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.BuildInfo;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.DeviceIdentity;
import com.facebook.flash.common.FileStorage;
import com.facebook.flash.common.SessionManager;
import com.facebook.flash.common.ThemeColor;
import com.facebook.flash.omnistore.messaging.MessagingClient;
import com.facebook.flash.service.network.AssetsDownloader;
import com.facebook.flash.service.network.MediaCache;
import com.facebook.inject.Injector;
import javax.inject.Provider;
import com.facebook.liblite.network.statistics.NetworkStatistics;
import com.facebook.staticdi.BindingFactory;

import java.util.concurrent.ExecutorService;

/** Settings activity with debugging and other reserved options. */
public class InternalSettingsActivity extends ToolbarSettingsActivity {
  /**
   * Each Provider field starts as BindingFactory.unset() and is replaced by injectMembers.
   * Handlers call get() when they need an instance instead of keeping one.
   */
  Provider<AssetsDownloader> assetsDownloader = BindingFactory.unset();
  Provider<NetworkStatistics> networkStats = BindingFactory.unset();
  private Provider<BugReportManager> bugReporter = BindingFactory.unset();
  Provider<ConnectivityMonitor> userSession = BindingFactory.unset();
  Provider<MaskDownloader> assetCleaner = BindingFactory.unset();
  Provider<FriendQrCodeDialog> inviteHandler = BindingFactory.unset();
  Provider<FlashUpdateManager> updateManager = BindingFactory.unset();
  Provider<UpdateNotifier> updateDataCleaner = BindingFactory.unset();
  Provider<MediaCache> mediaCache = BindingFactory.unset();
  Provider<SessionManager> sessionManager = BindingFactory.unset();
  Provider<ProfilePicUrlCache> profilePicCache = BindingFactory.unset();
  Provider<MobileConfigUpdater> pymkManager = BindingFactory.unset();
  Provider<AssetDownloader> connectivityChecker = BindingFactory.unset();
  Provider<AssetDownloadCoordinator> assetDownloadCoordinator = BindingFactory.unset();
  Provider<ShareTargetCache> inviteManager = BindingFactory.unset();
  Provider<MaskInstaller> modelRefresher = BindingFactory.unset();
  /**
   * The qualifier picks which ExecutorService binding is injected. Only the asset download handler
   * uses it, to run the refresh off the click thread.
   */
  @BackgroundExecutor Provider<ExecutorService> executor = BindingFactory.unset();
  Provider<MessagingClient> omnistoreClient = BindingFactory.unset();
  /**
   * Held directly rather than through a Provider. The debug overlay, native capture, connectivity
   * banner, MQTT presence and MQTT typing toggles all read and write their state through this one
   * object.
   */
  AppSettings debugFlags;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection must come before buildScreen, because buildScreen calls userSession.get()
    // immediately to build the first category title.
    Injector.inject(InternalSettingsActivity.class, this);

    // The screen is installed before it is filled so that addPreferencesFromResource in
    // bindAssetPreferences appends its XML entries to this same screen.
    PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
    setPreferenceScreen(screen);
    buildScreen(screen);
  }

  @Override
  final String getToolbarTitle() {
    // Called by the base activity for the toolbar text; the value is resolved from a string
    // resource each time.
    return getString(StringResourceIds.internal_settings);
  }

  /**
   * Categories appear in the order they are added, and each category must be added to the screen
   * before its helper adds children to it. The XML-defined entries from bindAssetPreferences come
   * after every category built here.
   */
  private void buildScreen(PreferenceScreen screen) {
    PreferenceCategory userCat = new PreferenceCategory(this);
    // The suffix is built from two checks. For example, an empty getFacebookUserId result for a
    // non-employee gives " (non-fb)", while a non-empty id for an employee gives " (fb,employee)".
    // The suffix is appended after the localized "user" string.
    StringBuilder userTypeStr = new StringBuilder(" (");
    userTypeStr.append(Strings.isEmpty(userSession.get().getFacebookUserId()) ? "non-fb" : "fb");
    if (userSession.get().isEmployee()) {
      userTypeStr.append(",employee");
    }
    userTypeStr.append(")");
    userCat.setTitle(getString(StringResourceIds.user) + userTypeStr.toString());
    screen.addPreference(userCat);
    addUserIdPref(userCat);
    addDeviceIdPref(userCat);

    PreferenceCategory subsystemsCat = new PreferenceCategory(this);
    subsystemsCat.setTitle(StringResourceIds.subsystems);
    screen.addPreference(subsystemsCat);
    addSandboxPref(subsystemsCat);
    addMobileConfigPref(subsystemsCat);

    PreferenceCategory statsCat = new PreferenceCategory(this);
    statsCat.setTitle(StringResourceIds.statistics);
    screen.addPreference(statsCat);
    addNetworkStatsPref(statsCat);

    PreferenceCategory omnistoreCat = new PreferenceCategory(this);
    omnistoreCat.setTitle(StringResourceIds.omnistore);
    screen.addPreference(omnistoreCat);
    addOmnistorePref(omnistoreCat);

    PreferenceCategory cacheCat = new PreferenceCategory(this);
    cacheCat.setTitle(StringResourceIds.media_cache);
    screen.addPreference(cacheCat);
    addToggleMediaCachePref(cacheCat);
    addClearMediaCachePref(cacheCat);
    addExternalStoragePref(cacheCat);
    addClearProfilePicPref(cacheCat);

    PreferenceCategory updateCat = new PreferenceCategory(this);
    updateCat.setTitle(StringResourceIds.update);
    screen.addPreference(updateCat);
    addUpdateBuildPref(updateCat);
    addClearUpdateDataPref(updateCat);

    PreferenceCategory pushNotifCat = new PreferenceCategory(this);
    pushNotifCat.setTitle(StringResourceIds.push_notification);
    screen.addPreference(pushNotifCat);
    addPushDetailsPref(pushNotifCat);

    // These three categories take literal titles instead of string resources, so their titles are
    // not localized.
    PreferenceCategory debug = new PreferenceCategory(this);
    debug.setTitle("Debug");
    screen.addPreference(debug);
    addDebugToastPref(debug);
    addDebugOverlayPref(debug);
    addDebugLogsPref(debug);
    addNativeCapturePref(debug);
    addConnectivityBannerPref(debug);
    addMqttPresencePref(debug);
    addMqttTypingPref(debug);

    PreferenceCategory logout = new PreferenceCategory(this);
    logout.setTitle("Logout");
    screen.addPreference(logout);
    addLogoutPref(logout);

    PreferenceCategory pymk = new PreferenceCategory(this);
    pymk.setTitle("Pymk");
    screen.addPreference(pymk);
    addRefreshPymkPref(pymk);

    // Must run last so the XML entries follow the code-built categories on the same screen.
    bindAssetPreferences();
  }

  /** Display the user ID, or 'Logged out' if not logged in */
  private void addUserIdPref(PreferenceGroup dest) {
    Preference pref = new Preference(this);
    // Read once when the screen is built. The summary and the copied value stay the same if the
    // session changes while the screen is open.
    final String userId = userSession.get().getUserId();

    pref.setTitle(StringResourceIds.user_id);
    // A null id shows the logged-out text as the summary. The click handler still copies whatever
    // userId holds.
    pref.setSummary(userId == null ? getString(StringResourceIds.user_logged_out) : userId);
    pref.setOnPreferenceClickListener(
        new OnPreferenceClickListener() {
          public final boolean onPreferenceClick(Preference preference) {
            copyToClipboard(InternalSettingsActivity.this, userId);
            // Returning true tells the preference framework that the click was handled.
            return true;
          }
        });
    dest.addPreference(pref);
  }

  /** Display the device ID */
  private void addDeviceIdPref(PreferenceGroup dest) {
    // Captured once into a final local so the click listener can copy the same value that the
    // summary shows.
    final String deviceId = DeviceIdentity.getDeviceId();
    Preference pref = new Preference(this);
    pref.setTitle(StringResourceIds.device_id);
    pref.setSummary(deviceId);
    pref.setOnPreferenceClickListener(
        new OnPreferenceClickListener() {
          public final boolean onPreferenceClick(Preference preference) {
            copyToClipboard(InternalSettingsActivity.this, deviceId);
            return true;
          }
        });
    dest.addPreference(pref);
  }

  private void addSandboxPref(PreferenceGroup dest) {
    Preference pref = new Preference(this);
    pref.setTitle(StringResourceIds.sandbox);
    pref.setSummary(StringResourceIds.sandbox_summary);
    pref.setOnPreferenceClickListener(
        new OnPreferenceClickListener() {
          public final boolean onPreferenceClick(Preference preference) {
            // Opens the sandbox settings sub-screen through launchIntent rather than
            // startActivity.
            launchIntent(new Intent(InternalSettingsActivity.this, InternalSandboxSettingsActivity.class));
            return true;
          }
        });
    dest.addPreference(pref);
  }

  private void addMobileConfigPref(PreferenceGroup dest) {
    Preference pref = new Preference(this);
    pref.setTitle("Mobile Config");
    pref.setSummary("Force fetch Mobile Config");
    pref.setOnPreferenceClickListener(
        new OnPreferenceClickListener() {
          @Override
          public final boolean onPreferenceClick(Preference preference) {
            // The click only calls scheduleUpdate and returns at once; the fetch itself is left to
            // the updater.
            pymkManager.get().scheduleUpdate();
            return true;
          }
        });

    dest.addPreference(pref);
  }

  /**
   * Relies on the internal_settings XML defining every key looked up below. findPreference returns
   * null for a missing key, and the following setOnPreferenceClickListener call would then throw a
   * NullPointerException while the screen is being built.
   */
  private void bindAssetPreferences() {
    addPreferencesFromResource(XmlIds.internal_settings);

    Preference updateDownload = findPreference("pref_key_download_assets");
    updateDownload.setOnPreferenceClickListener(
        new OnPreferenceClickListener() {
          @Override
          public boolean onPreferenceClick(Preference preference) {
            // Chooses the download path at click time. When the isEnabled() check on
            // connectivityChecker is true, the coordinator refresh runs on the background
            // executor; otherwise the older downloader is called directly.
            if (connectivityChecker.get().isEnabled()) {
              // A new Runnable is submitted on every tap, so repeated taps queue repeated
              // refresh(true) calls.
              executor.get().execute(new Runnable() {
                @Override
                public void run() {
                  assetDownloadCoordinator.get().refresh(true);
                }
              });
            } else {
              // Runs on the click thread, which for preference listeners is the UI thread.
              assetsDownloader.get().download(true);
            }

            return true;
          }
        });
    Preference fileCleanup = findPreference("pref_key_clean_up_assets");
    fileCleanup.setOnPreferenceClickListener(
        new OnPreferenceClickListener() {
          @Override
          public boolean onPreferenceClick(Preference preference) {
            // Three steps run in sequence on the UI thread. The server cache is cleared, then the
            // downloads directory is deleted recursively, and extractIfNeeded(true) is called
            // last, after both are cleared.
            AssetManifest.clearServerCache();
            FileStorage.deleteRecursively(FileStorage.getDownloadsDir());
            modelRefresher.get().extractIfNeeded(true);
            return true;
          }
        });
    Preference downloadMaskName = findPreference("pref_key_download_test_mask");
    downloadMaskName.setOnPreferenceClickListener(
        new OnPreferenceClickListener() {
          @Override
          public boolean onPreferenceClick(Preference preference) {
            // Delegates entirely to the picker. No name is chosen here.
            assetCleaner.get().showNamePicker();
            return true;
          }
        });
    Preference buggedCameraHandler = findPreference("pref_key_force_a_crash");
    buggedCameraHandler.setOnPreferenceClickListener(
        new OnPreferenceClickListener() {
          @Override
          public boolean onPreferenceClick(Preference preference) {
            // Thrown on the UI thread from a click listener and never caught here, so tapping this
            // entry takes down the app process.
            throw new RuntimeException("Developer simulating a crash");
          }
        });
    Preference qrCode = findPreference("pref_key_qr_code");
    qrCode.setOnPreferenceClickListener(
        new OnPreferenceClickListener() {
          @Override
          public boolean onPreferenceClick(Preference preference) {
            // Only the callback is supplied; the two trailing arguments are passed as null. The QR
            // code is shown only after the link arrives asynchronously through onLinkReady.
            inviteManager.get().fetchInviteLink(
                new InviteLinkCallback() {
                  @Override
                  public void onLinkReady(String link) {
                    inviteHandler.get().showFriendQrCode(link);
                  }

                  @Override
                  public void onLinkError(Throwable e) {
                    // Uses the application context, so the toast does not depend on this activity
                    // still being open when the error callback arrives.
                    Toast.makeText(
                        InternalSettingsActivity.this.getApplicationContext(),
                        e.getLocalizedMessage(),
                        Toast.LENGTH_SHORT)
                        .show();
                  }
                },
                null,
                null);
            return true;
          }
        });
  }

  private void addOmnistorePref(PreferenceGroup dest) {
    Preference summary = new Preference(this);
    summary.setTitle(StringResourceIds.omnistore);
    summary.setSummary(StringResourceIds.omnistore_summary);

    summary.setOnPreferenceClickListener(
        new OnPreferenceClickListener() {
          @Override
          public boolean onPreferenceClick(Preference preference) {
            launchIntent(new Intent(
                InternalSettingsActivity.this, InternalOmnistoreActionsActivity.class));
            return true;
          }
        });

    dest.addPreference(summary);
  }

  /** Shows the collected network statistics in a dialog. */
  private void addNetworkStatsPref(PreferenceGroup dest) {
    Preference pref = new Preference(this);
    pref.setTitle(StringResourceIds.network_statistics);
    pref.setSummary(StringResourceIds.network_statistics_summary);
    pref.setOnPreferenceClickListener(
      new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
          // The statistics object's toString() output is parsed as HTML, so any markup it contains
          // is rendered as formatting in the dialog.
          new AlertDialog.Builder(InternalSettingsActivity.this)
              .setTitle(StringResourceIds.network_statistics)
              .setMessage(Html.fromHtml(networkStats.get().toString()))
              .show();
          return true;
        }
      });

    dest.addPreference(pref);
  }

  private void addToggleMediaCachePref(PreferenceGroup dest) {
    Preference pref = new Preference(this);
    pref.setTitle(StringResourceIds.toggle_media_cache);
    pref.setSummary(StringResourceIds.toggle_media_cache_summary);
    pref.setOnPreferenceClickListener(
      new OnPreferenceClickListener() {
        // Each listener keeps the last toast it showed. Cancelling it before showing the next one
        // means rapid taps replace the message instead of stacking toasts.
        private Toast toast;
        @Override
        public boolean onPreferenceClick(Preference preference) {
          // Flips the current state by reading isEnabled and writing back its negation, so each
          // tap alternates between on and off.
          mediaCache.get().setEnabled(!mediaCache.get().isEnabled());
          if (toast != null) {
            toast.cancel();
          }
          // isEnabled is read again after the write, so the message reports the cache's resulting
          // state rather than the requested one.
          toast = Toast.makeText(InternalSettingsActivity.this,
              mediaCache.get().isEnabled()
                ? StringResourceIds.media_cache_enabled
                : StringResourceIds.media_cache_disabled,
              Toast.LENGTH_SHORT);
          toast.show();
          return true;
        }
      });

    dest.addPreference(pref);
  }

  private void addClearMediaCachePref(PreferenceGroup dest) {
    Preference pref = new Preference(this);
    pref.setTitle(StringResourceIds.clear_media_cache);
    pref.setSummary(StringResourceIds.clear_media_cache_summary);
    pref.setOnPreferenceClickListener(
      new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
          mediaCache.get().clear();
          return true;
        }
      });

    dest.addPreference(pref);
  }

  private void addExternalStoragePref(PreferenceGroup dest) {
    Preference pref = new Preference(this);
    pref.setTitle(StringResourceIds.use_external_storage_media_cache);
    pref.setSummary(StringResourceIds.use_external_storage_media_cache_summary);
    pref.setOnPreferenceClickListener(
      new OnPreferenceClickListener() {
        private Toast toast;
        @Override
        public boolean onPreferenceClick(Preference preference) {
          // Toggles the allowed flag, not the storage actually in use. The toast below checks
          // both.
          mediaCache.get().setUseExternalStorage(!mediaCache.get().isExternalStorageAllowed());
          if (toast != null) {
            toast.cancel();
          }
          // Three outcomes: allowed and in use shows "on"; allowed but isUsingExternalStorage
          // false shows "unavailable"; not allowed shows "off". For example, allowing external
          // storage on a device where it cannot be used gives "unavailable".
          toast = Toast.makeText(InternalSettingsActivity.this,
              mediaCache.get().isExternalStorageAllowed()
                  ? (mediaCache.get().isUsingExternalStorage()
                      ? StringResourceIds.use_external_storage_media_cache_on
                      : StringResourceIds.use_external_storage_media_cache_unavailable)
                  : StringResourceIds.use_external_storage_media_cache_off,
              Toast.LENGTH_SHORT);
          toast.show();
          return true;
        }
      });

    dest.addPreference(pref);
  }

  private void addUpdateBuildPref(PreferenceGroup dest) {
    // Version name and code are read once, when the screen is built, and are used only for the
    // summary text.
    BuildInfo buildInfo = new BuildInfo(this);
    final int versionCode = buildInfo.getVersionCode();
    final String versionName = buildInfo.getVersionName();

    Preference pref = new Preference(this);
    pref.setTitle(StringResourceIds.update_download_latest_internal_build);
    // The summary resource is formatted with two arguments, versionName then versionCode. For
    // example, name "1.2" and code 34 fill the format's two placeholders in that order.
    pref.setSummary(getString(
        StringResourceIds.update_download_latest_internal_build_summary,
        versionName,
        versionCode));
    pref.setOnPreferenceClickListener(
      new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
          // Unlike the other handlers, this returns the manager's result as the click-handled flag
          // instead of always returning true.
          return updateManager.get().fetchInternalBuild(InternalSettingsActivity.this);
        }
      });

    dest.addPreference(pref);
  }

  private void addClearUpdateDataPref(PreferenceGroup dest) {
    Preference pref = new Preference(this);
    pref.setTitle(StringResourceIds.update_clear_data);
    pref.setSummary(StringResourceIds.update_clear_data_summary);
    pref.setOnPreferenceClickListener(
      new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
          // The prompt timestamps are cleared before checkForUpdates runs, so the check sees them
          // already cleared.
          updateDataCleaner.get().clearPromptTimestamps();
          updateManager.get().checkForUpdates();
          return true;
        }
      });

    dest.addPreference(pref);
  }

  private void addPushDetailsPref(PreferenceGroup dest) {
    Preference pref = new Preference(this);
    pref.setTitle(StringResourceIds.push_notification_details);
    pref.setSummary(StringResourceIds.push_notification_details_summary);
    pref.setOnPreferenceClickListener(
      new OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
          launchIntent(new Intent(
              InternalSettingsActivity.this,
              InternalPushNotificationDetailsActivity.class));
          return true;
        }
      });

    dest.addPreference(pref);
  }

  private void addDebugToastPref(PreferenceGroup dest) {
    Preference debugToast = new Preference(this);
    debugToast.setTitle(StringResourceIds.toggle_debug_toast);
    debugToast.setSummary(StringResourceIds.toggle_debug_toast_summary);
    // The anonymous subclass supplies how to read and write the debug toast flag. The two string
    // ids passed to the constructor are the on and off messages. This flag lives in static
    // ThemeColor state, not in debugFlags.
    debugToast.setOnPreferenceClickListener(new TogglePreferenceListener(
        this, StringResourceIds.debug_toast_on, StringResourceIds.debug_toast_off) {
      @Override
      protected boolean isEnabled() {
        return ThemeColor.isDebugToastEnabled();
      }

      @Override
      protected void applyState(boolean enabled) {
        ThemeColor.setDebugToastEnabled(enabled);
      }
    });
    dest.addPreference(debugToast);
  }

  private void addDebugOverlayPref(PreferenceGroup dest) {
    Preference debugOverlay = new Preference(this);
    debugOverlay.setTitle(StringResourceIds.toggle_debug_overlay);
    debugOverlay.setSummary(StringResourceIds.toggle_debug_overlay_summary);
    debugOverlay.setOnPreferenceClickListener(new TogglePreferenceListener(
        this, StringResourceIds.debug_overlay_on, StringResourceIds.debug_overlay_off) {
      @Override
      protected boolean isEnabled() {
        // Reads the flag through the shared debugFlags instance, which the other debug toggles
        // also use.
        return debugFlags.isDebugOverlayEnabled();
      }

      @Override
      protected void applyState(boolean enabled) {
        debugFlags.setDebugOverlayEnabled(enabled);
      }
    });
    dest.addPreference(debugOverlay);
  }

  private void addDebugLogsPref(PreferenceGroup dest) {
    Preference showLogs = new Preference(this);
    showLogs.setTitle(StringResourceIds.show_debug_logs);
    showLogs.setSummary(StringResourceIds.show_debug_logs_summary);
    showLogs.setOnPreferenceClickListener(
        new OnPreferenceClickListener() {

          @Override
          public boolean onPreferenceClick(Preference preference) {
            // Opens the debug log viewer. Like every sub-screen here, it goes through
            // launchIntent.
            launchIntent(new Intent(InternalSettingsActivity.this,
                DebugLogActivity.class));
            return true;
          }
        });
    dest.addPreference(showLogs);
  }

  private void addLogoutPref(PreferenceGroup dest) {
    Preference logout = new Preference(this);
    logout.setTitle("Logout");
    logout.setOnPreferenceClickListener(
        new OnPreferenceClickListener() {
          @Override
          public boolean onPreferenceClick(Preference preference) {
            // Calls logout directly from the click, with no confirmation step.
            sessionManager.get().logout();
            return true;
          }
        });
    dest.addPreference(logout);
  }

  private void addRefreshPymkPref(PreferenceGroup dest) {
    Preference pymk = new Preference(this);
    pymk.setTitle("Refresh Pymk");
    pymk.setOnPreferenceClickListener(
        new OnPreferenceClickListener() {
          @Override
          public boolean onPreferenceClick(Preference preference) {
            // The "Refresh Pymk" entry calls refresh on omnistoreClient, a MessagingClient
            // provider, not on pymkManager.
            omnistoreClient.get().refresh();
            return true;
          }
        });
    dest.addPreference(pymk);
  }

  private void addClearProfilePicPref(PreferenceGroup dest) {
    Preference pref = new Preference(this);
    pref.setTitle("Clear Profile Picture Cache");
    pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
      @Override
      public boolean onPreferenceClick(Preference preference) {
        // Clears every cached profile picture URL entry in one call, with no feedback shown.
        profilePicCache.get().clearAll();
        return true;
      }
    });

    dest.addPreference(pref);
  }

  private void addNativeCapturePref(PreferenceGroup dest) {
    Preference nativeCapture = new Preference(this);
    nativeCapture.setTitle(StringResourceIds.debug_native_capture);
    nativeCapture.setSummary(StringResourceIds.debug_native_capture_summary);
    nativeCapture.setOnPreferenceClickListener(new TogglePreferenceListener(
        this, StringResourceIds.debug_native_capture_on, StringResourceIds.debug_native_capture_off) {
      @Override
      protected boolean isEnabled() {
        // Reads the native capture debug flag through debugFlags.
        return debugFlags.isNativeCaptureDebugEnabled();
      }

      @Override
      protected void applyState(boolean enabled) {
        debugFlags.setNativeCaptureDebugEnabled(enabled);
      }
    });
    dest.addPreference(nativeCapture);
  }

  private void addConnectivityBannerPref(PreferenceGroup dest) {
    Preference banner = new Preference(this);
    banner.setTitle(StringResourceIds.debug_connectivity_banner);
    banner.setSummary(StringResourceIds.debug_connectivity_banner_summary);
    banner.setOnPreferenceClickListener(new TogglePreferenceListener(this,
        StringResourceIds.debug_connectivity_banner_on, StringResourceIds.debug_connectivity_banner_off) {
      @Override
      protected boolean isEnabled() {
        // The read passes the current user's employee status, so the state reported, and so the
        // next toggled value, can depend on isEmployee when no value has been set explicitly. The
        // write below takes only the new boolean.
        return debugFlags.isConnectivityBannerEnabled(userSession.get().isEmployee());
      }

      @Override
      protected void applyState(boolean enabled) {
        debugFlags.setConnectivityBannerEnabled(enabled);
      }
    });
    dest.addPreference(banner);
  }

  private void addMqttPresencePref(PreferenceGroup dest) {
    Preference statusEmulator = new Preference(this);
    statusEmulator.setTitle(StringResourceIds.debug_mqtt_presence);
    statusEmulator.setSummary(StringResourceIds.debug_mqtt_presence_summary);
    statusEmulator.setOnPreferenceClickListener(new TogglePreferenceListener(this,
        StringResourceIds.debug_mqtt_presence_on, StringResourceIds.debug_mqtt_presence_off) {
      @Override
      protected boolean isEnabled() {
        // Reads the MQTT presence debug flag through debugFlags.
        return debugFlags.isMqttPresenceDebugEnabled();
      }

      @Override
      protected void applyState(boolean enabled) {
        debugFlags.setMqttPresenceDebugEnabled(enabled);
      }

    });
    dest.addPreference(statusEmulator);
  }

  private void addMqttTypingPref(PreferenceGroup dest) {
    Preference typingEmulator = new Preference(this);
    typingEmulator.setTitle(StringResourceIds.debug_mqtt_typing);
    typingEmulator.setSummary(StringResourceIds.debug_mqtt_typing_summary);
    typingEmulator.setOnPreferenceClickListener(new TogglePreferenceListener(this,
        StringResourceIds.debug_mqtt_typing_on, StringResourceIds.debug_mqtt_typing_off) {
      @Override
      protected boolean isEnabled() {
        // Reads the MQTT typing debug flag through debugFlags.
        return debugFlags.isMqttTypingDebugEnabled();
      }

      @Override
      protected void applyState(boolean enabled) {
        debugFlags.setMqttTypingDebugEnabled(enabled);
      }
    });
    dest.addPreference(typingEmulator);
  }

  /** Assigns the injected bindings to the given activity. */
  static void injectMembers(InternalSettingsActivity activity, Provider assetsDownloader,
      Provider networkStats, Provider bugReporter, Provider userSession, Provider assetCleaner,
      Provider inviteHandler, Provider updateManager, Provider updateDataCleaner,
      Provider mediaCache, Provider sessionManager, Provider profilePicCache,
      Provider pymkManager, Provider connectivityChecker, Provider assetDownloadCoordinator,
      Provider inviteManager, Provider modelRefresher, Provider executor,
      Provider omnistoreClient, AppSettings debugFlags) {
    // Parameters are raw Provider types, so these assignments are unchecked. A provider of the
    // wrong type would only fail when get() is first called and its result used. All fields must
    // be set before onCreate reaches buildScreen.
    activity.assetsDownloader = assetsDownloader;
    activity.networkStats = networkStats;
    activity.bugReporter = bugReporter;
    activity.userSession = userSession;
    activity.assetCleaner = assetCleaner;
    activity.inviteHandler = inviteHandler;
    activity.updateManager = updateManager;
    activity.updateDataCleaner = updateDataCleaner;
    activity.mediaCache = mediaCache;
    activity.sessionManager = sessionManager;
    activity.profilePicCache = profilePicCache;
    activity.pymkManager = pymkManager;
    activity.connectivityChecker = connectivityChecker;
    activity.assetDownloadCoordinator = assetDownloadCoordinator;
    activity.inviteManager = inviteManager;
    activity.modelRefresher = modelRefresher;
    activity.executor = executor;
    activity.omnistoreClient = omnistoreClient;
    activity.debugFlags = debugFlags;
  }

  private void launchIntent(Intent intent) {
    // Every sub-screen in this activity is opened through this one method, which hands the intent
    // to ServiceStarter.launch with this activity as the context.
    ServiceStarter.launch(intent, this);
  }

}
