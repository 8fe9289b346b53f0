/*
 * Asks a network endpoint about app updates, stores the returned version thresholds and internal
 * build details in SharedPreferences, and answers expiry, prompt and install questions from those
 * stored values. checkForUpdates sends the request and, on the background executor, writes the
 * response into preferences before passing it on. fetchInternalBuild wraps that call for a
 * user-triggered check: it tracks the in-flight future in pendingRequest and reports on the
 * main-thread executor with a toast or an install dialog. The version getters, isExpired,
 * shouldPrompt and getUpdateInfo read only preferences, so they return defaults until a check has
 * stored values.
 */
package com.facebook.flash.app.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.facebook.StringResourceIds;
import com.facebook.base.app.AppContext;
import com.facebook.base.version.VersionInfo;
import com.facebook.common.build.BuildConstants;
import com.facebook.common.util.Strings;
import com.facebook.content.intent.ServiceStarter;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.network.FlashUpdateResponse;
import com.facebook.flash.common.BuildInfo;
import com.facebook.flash.common.PrefKey;
import com.facebook.flash.common.PrefKeys;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.util.concurrent.AsyncFunction;

import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

@Singleton
@SuppressLint("BadImport-AlertDialog")
public class FlashUpdateManager {

    static final String TAG = FlashUpdateManager.class.getSimpleName();
    /**
     * Keys under the APP_UPDATE namespace; checkForUpdates writes them and the getters read them,
     * so renaming one makes earlier stored values fall back to the getters' defaults.
     */
    static final PrefKey LATEST_VERSION_KEY = (PrefKey) PrefKeys.APP_UPDATE.extend("latest_version");
    static final PrefKey PROMPT_VERSION_KEY = (PrefKey) PrefKeys.APP_UPDATE.extend("prompt_version");
    static final PrefKey EXPIRED_VERSION_KEY = (PrefKey) PrefKeys.APP_UPDATE.extend("expired_version");
    static final PrefKey LATEST_BUILD_KEY = (PrefKey) PrefKeys.APP_UPDATE.extend("latest_build");
    static final PrefKey DOWNLOAD_LINK_KEY = (PrefKey) PrefKeys.APP_UPDATE.extend("download_link");

    /**
     * Volatile so that the unsynchronized null check in getInstance sees a fully constructed
     * object once another thread has published it.
     */
    private static volatile FlashUpdateManager instance;
    private final NetworkExecutor networkExecutor;
    private final @BackgroundExecutor ExecutorService backgroundExecutor;
    final SharedPreferences preferences;
    private final @MainThread ExecutorService uiExecutor;

    /**
     * Future of the user-triggered check in flight, or null; fetchInternalBuild refuses to start
     * another while it is set, and both callbacks reset it to null.
     */
    ListenableFuture<FlashUpdateResponse> pendingRequest;
    /**
     * Kept so showToast can cancel the previous toast before showing the next one.
     */
    private Toast toast;

    /**
     * Builds the instance from the application injector's bindings on first use, under the class
     * lock. If ScopeGuard.enter returns null, nothing is built and the current value of instance,
     * possibly null, is returned. The scope is exited in finally even if construction throws. This
     * path constructs directly rather than asking the injector for the Singleton-scoped binding.
     */
    public static final FlashUpdateManager getInstance(Injector2 injector) {
        if (instance == null) {
            synchronized (FlashUpdateManager.class) {
                ScopeGuard ctxScope = ScopeGuard.enter(instance, injector);
                if (ctxScope != null)
                    try {
                        Injector inj = injector.getApplicationInjector();
                        instance = new FlashUpdateManager(FlashUpdateModule.getNetworkExecutor(inj), FlashUpdateModule.getBackgroundExecutor(inj), FlashUpdateModule.getUiExecutor(inj), FlashUpdateModule.getSharedPreferences(inj));
                    } finally {
                        ctxScope.exit();
                    }
            }
        }
        return FlashUpdateManager.instance;
    }

    public FlashUpdateManager(NetworkExecutor networkExecutor, @BackgroundExecutor ExecutorService backgroundExecutor, @MainThread ExecutorService uiExecutor, SharedPreferences sharedPreferences) {
        this.networkExecutor = networkExecutor;
        this.backgroundExecutor = backgroundExecutor;
        this.preferences = sharedPreferences;
        this.uiExecutor = uiExecutor;
    }

    /**
     * The request carries method get, the SDK level, the CPU flavor only when it is non-empty, and
     * the build type. For example, a release build on an arm device at SDK 28 sends method=get,
     * sdk=28, flavor=armv7, build_type=release. The response is processed on backgroundExecutor.
     */
    public final ListenableFuture<FlashUpdateResponse> checkForUpdates() {
        ImmutableMap.Builder builder = ImmutableMap.builder();
        builder.put("method", "get");
        builder.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        String cpuFlavor = getCpuFlavor();
        if (!"".equals(cpuFlavor)) {
            builder.put("flavor", cpuFlavor);
        }
        builder.put("build_type", getBuildType());
        return Futures.transformAsync(this.networkExecutor.fetchAsync("app_update", builder.build(), FlashUpdateResponse.class), new AsyncFunction<FlashUpdateResponse, FlashUpdateResponse>() {
            public final ListenableFuture<FlashUpdateResponse> apply(FlashUpdateResponse response) {
                if (response != null) {
                    FlashUpdateResponse.Versions versions = response.getVersions();
                    if (versions != null) {
                        // Version thresholds are stored whenever versions exist. Build id and link
                        // are stored only when parseUpdateInfo accepts the internal build, so an
                        // unparsable build id leaves the previously stored build and link in
                        // place.
                        SharedPreferences.Editor editor = FlashUpdateManager.this.preferences.edit();
                        editor.putString(FlashUpdateManager.LATEST_VERSION_KEY.getKey(), versions.getLatest()).putString(FlashUpdateManager.PROMPT_VERSION_KEY.getKey(), versions.getPrompt()).putString(FlashUpdateManager.EXPIRED_VERSION_KEY.getKey(), versions.getExpired());
                        UpdateInfo updateInfo = FlashUpdateManager.parseUpdateInfo(response);
                        if (updateInfo != null) {
                            editor.putInt(FlashUpdateManager.LATEST_BUILD_KEY.getKey(), updateInfo.latestBuild);
                            editor.putString(FlashUpdateManager.DOWNLOAD_LINK_KEY.getKey(), updateInfo.downloadLink);
                        }
                        // apply writes to disk asynchronously but updates the in-memory
                        // preferences at once, so the getters in the next lines already see the
                        // new values.
                        editor.apply();
                        String str = FlashUpdateManager.TAG;
                        Object[] logArgs = {FlashUpdateManager.this.getLatestVersion().getVersion(), FlashUpdateManager.this.getPromptVersion().getVersion(), FlashUpdateManager.this.getExpiredVersion().getVersion()};
                        SettableFuture<FlashUpdateResponse> result = SettableFuture.create();
                        result.set(response);
                        return result;
                    }
                }
                return null;
            }
        }, this.backgroundExecutor);
    }

    /**
     * Returns null unless the response has versions and an internal build whose build id and
     * download link are both non-empty, and the id parses as an int: "4521" gives 4521, while
     * "45a" or "99999999999" give null. The current build is the installed app's version code.
     */
    static UpdateInfo parseUpdateInfo(FlashUpdateResponse response) {
        if (response != null) {
            FlashUpdateResponse.Versions versions = response.getVersions();
            if (versions != null) {
                FlashUpdateResponse.InternalBuild internalBuild = versions.getInternalBuild();
                if (!(internalBuild == null || Strings.isEmpty(internalBuild.getBuildId()) || Strings.isEmpty(internalBuild.getDownloadLink()))) {
                    String downloadLink = internalBuild.getDownloadLink();
                    int buildId;
                    try {
                        buildId = Integer.parseInt(internalBuild.getBuildId());
                    } catch (NumberFormatException e) {
                        return null;
                    }
                    return new UpdateInfo(new BuildInfo(AppContext.get()).getVersionCode(), versions.getLatest(), buildId, downloadLink);
                }
            }
        }
        return null;
    }

    /**
     * Returns false without doing anything while a check is pending, otherwise true. Callbacks run
     * on uiExecutor, so the toast and dialog are created there. Any failure of the future, such as
     * a network error, ends in the failure toast and frees pendingRequest for the next call.
     */
    public final boolean fetchInternalBuild(final Context context) {
        if (this.pendingRequest != null) {
            return false;
        }
        showToast(context, StringResourceIds.update_download_latest_internal_build_fetching_info);
        this.pendingRequest = checkForUpdates();
        Futures.addCallback(this.pendingRequest, new FutureCallback<FlashUpdateResponse>() {
            public final void onSuccess(FlashUpdateResponse response) {
                // Cleared before the dialog is built, so the user can start another fetch while
                // the dialog is still open.
                FlashUpdateManager.this.pendingRequest = null;
                UpdateInfo info = FlashUpdateManager.parseUpdateInfo(response);
                if (info == null) {
                    onFetchFailed();
                } else {
                    FlashUpdateManager.this.showInstallDialog(context, info.currentBuild, info.latestVersion, info.latestBuild, info.downloadLink);
                }
            }

            private void onFetchFailed() {
                FlashUpdateManager.this.pendingRequest = null;
                FlashUpdateManager.this.showToast(context, StringResourceIds.update_download_latest_internal_build_fetching_info_failed);
            }

            public final void onFailure(Throwable t) {
                String str = FlashUpdateManager.TAG;
                onFetchFailed();
            }
        }, this.uiExecutor);
        return true;
    }

    final void showToast(Context context, int res) {
        // Cancelling the previous toast stops rapid calls from queuing a backlog of messages.
        if (this.toast != null) {
            this.toast.cancel();
            this.toast = null;
        }
        this.toast = Toast.makeText(context, res, 0);
        this.toast.show();
    }

    final void showInstallDialog(final Context context, int currentBuild, String latestVersion, int latestBuild, final String downloadLink) {
        // Equal builds count as installed. Current 120 with latest 120 shows only the
        // already-installed message with a single dismiss button. Current 118 with latest 120
        // fills the message with the latest version and "120", and adds a button that opens
        // downloadLink through a VIEW intent, plus a cancel button.
        boolean isLatest = currentBuild >= latestBuild;
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        if (isLatest) {
            alertBuilder.setMessage(StringResourceIds.update_download_latest_internal_build_already_installed_message);
            alertBuilder.setNegativeButton(17039370, null);
        } else {
            alertBuilder.setMessage(context.getString(StringResourceIds.update_download_latest_internal_build_alert_dialog_message, latestVersion, Integer.toString(latestBuild)));
            alertBuilder.setPositiveButton(17039379, new DialogInterface.OnClickListener() {
                public final void onClick(DialogInterface dialog, int which) {
                    ServiceStarter.launchExternalActivity(new Intent("android.intent.action.VIEW", Uri.parse(downloadLink)), context);
                }
            });
            alertBuilder.setNegativeButton(android.R.string.cancel, null);
        }
        alertBuilder.show();
    }

    private static String getBuildType() {
        // Debug takes precedence over inhouse; any other build reports release.
        return BuildConstants.isDebug() ? "debug" : BuildConstants.isInhouse() ? "inhouse" : "release";
    }

    /**
     * Maps the device's primary ABI to a coarse flavor. Any ABI starting with arm, including
     * arm64-v8a, gives armv7; x86 and x86_64 give x86; anything else gives the empty string, which
     * checkForUpdates leaves out of the request.
     */
    private static String getCpuFlavor() {
        String result;
        if (Build.VERSION.SDK_INT >= 21) {
            // Prefer a 32-bit ABI when the device reports one.
            if (Build.SUPPORTED_32_BIT_ABIS.length > 0) {
                result = Build.SUPPORTED_32_BIT_ABIS[0];
            } else {
                // Reached only when the device lists no 32-bit ABIs, for example a 64-bit-only
                // device.
                result = Build.SUPPORTED_ABIS[0];
            }
        } else {
            result = Build.CPU_ABI;
        }
        if (!Strings.isEmpty(result)) {
            if (result.startsWith("arm")) {
                return "armv7";
            }
            if (result.startsWith("x86")) {
                return "x86";
            }
        }
        return "";
    }

    private static AppVersion getCurrentVersion() {
        return new AppVersion(VersionInfo.getVersionName(AppContext.get()));
    }

    /**
     * Each version getter wraps the stored string, or "0" when no check has saved one yet.
     */
    public final AppVersion getLatestVersion() {
        return new AppVersion(this.preferences.getString(LATEST_VERSION_KEY.getKey(), "0"));
    }

    public final AppVersion getPromptVersion() {
        return new AppVersion(this.preferences.getString(PROMPT_VERSION_KEY.getKey(), "0"));
    }

    public final AppVersion getExpiredVersion() {
        return new AppVersion(this.preferences.getString(EXPIRED_VERSION_KEY.getKey(), "0"));
    }

    /**
     * Compares against the stored threshold, so the answer reflects the last successful
     * checkForUpdates, or the "0" default before any; shouldPrompt applies the same test to the
     * prompt threshold.
     */
    public final boolean isExpired() {
        return getCurrentVersion().compareVersion(getExpiredVersion()) <= 0;
    }

    public final boolean shouldPrompt() {
        return getCurrentVersion().compareVersion(getPromptVersion()) <= 0;
    }

    /**
     * Built from stored values, not a fresh request. The latest build defaults to 0 and the link
     * to a fixed default when nothing was stored, while the current build comes from the installed
     * version code.
     */
    public final UpdateInfo getUpdateInfo() {
        return new UpdateInfo(new BuildInfo(AppContext.get()).getVersionCode(), getLatestVersion().getVersion(), this.preferences.getInt(LATEST_BUILD_KEY.getKey(), 0), this.preferences.getString(DOWNLOAD_LINK_KEY.getKey(), "https://downloads.example/mobile_builds"));
    }
}
