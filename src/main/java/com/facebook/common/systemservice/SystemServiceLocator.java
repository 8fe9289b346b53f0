/*
 * Acts as the injection module that exposes Android platform services and objects derived from a
 * Context. Methods that take an Injector2 resolve a Context through getContext and pass it to
 * package-private Context overloads, most of which call Context.getSystemService with a
 * service-name constant and cast the result. The package name and the application PackageManager
 * are cached in volatile static fields shared by all callers, and both are computed from the
 * application injector's Context. Binding registration happens in configure, while the provider
 * classes in this package call the static methods directly.
 */
package com.facebook.common.systemservice;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.SensorManager;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.renderscript.RenderScript;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;

import com.facebook.common.util.context.ContextUtils;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.inject.ScopeGuard;
import com.facebook.g.marker.Placeholder;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

public class SystemServiceLocator extends ModuleBase {
  /**
   * Package name shared by every caller; volatile so a value written inside the lock is seen by
   * the unlocked null check in getPackageName.
   */
  private static volatile String cachedPackageName;
  /**
   * Application PackageManager cached process-wide in the same way as cachedPackageName, filled by
   * getCachedPackageManager.
   */
  private static volatile PackageManager cachedPackageManager;

  /**
   * Registration of the bindings is delegated entirely to SystemServiceBindings, using this
   * module's binder.
   */
  @Override
  protected void configure() {
    SystemServiceBindings.configure(getBinder());
  }

  /**
   * While the field is null, callers take the String.class lock and compute the name from the
   * Context of inj's application injector rather than from inj itself; once set, later calls
   * return it without locking.
   */
  public static final String getPackageName(Injector2 inj) {
    if (cachedPackageName == null) {
      synchronized (String.class) {
        // If ScopeGuard.enter returns null, nothing is computed and the method returns whatever
        // the field holds, which may still be null.
        ScopeGuard guard = ScopeGuard.enter(cachedPackageName, inj);
        if (guard != null) {
          try {
            cachedPackageName = getContextPackageName(getContext(inj.getApplicationInjector()));
          } finally {
            // Released in finally so the guard is undone even when the Context lookup throws.
            guard.release();
          }
        }
      }
    }

    return cachedPackageName;
  }

  /**
   * Same lazy pattern as getPackageName, but locking on PackageManager.class and storing
   * getApplicationPackageManager's result for the application Context.
   */
  public static final PackageManager getCachedPackageManager(Injector2 inj) {
    if (cachedPackageManager == null) {
      synchronized (PackageManager.class) {
        ScopeGuard guard = ScopeGuard.enter(cachedPackageManager, inj);
        if (guard != null) {
          try {
            cachedPackageManager =
                getApplicationPackageManager(getContext(inj.getApplicationInjector()));
          } finally {
            guard.release();
          }
        }
      }
    }

    return cachedPackageManager;
  }

  /**
   * Injector-taking overloads such as this one only resolve the Context through getContext and
   * delegate to the Context overload of the same name.
   */
  public static final ApplicationInfo getApplicationInfoOf(Injector2 injector) {
    return getApplicationInfoOf(getContext(injector));
  }

  public static final ActivityManager getActivityManager(Injector2 injector) {
    return getActivityManager(getContext(injector));
  }

  public static final AudioManager getAudioManager(Injector2 injector) {
    return getAudioManager(getContext(injector));
  }

  public static final ConnectivityManager getConnectivityManager(Injector2 injector) {
    return getConnectivityManager(getContext(injector));
  }

  public static final WindowManager getWindowManager(Injector2 injector) {
    return getWindowManager(getContext(injector));
  }

  /**
   * When staticBindingsEnabled is set, the instance comes from BindingLookup by packageManagerKey;
   * otherwise it comes from the injector's ordinary PackageManager binding. Unlike
   * getCachedPackageManager, nothing is cached here.
   */
  public static final PackageManager getPackageManager(Injector2 injector) {
    return BindingFlags.staticBindingsEnabled ? (PackageManager)
       BindingLookup.lookup(BindingKeys.packageManagerKey, injector)
        : injector.getInstance(PackageManager.class);
  }

  /**
   * Every provider in this package resolves its Context here, by static lookup with contextKey
   * when staticBindingsEnabled is set, else by injector.getInstance(Context.class). The flag is
   * read on each call.
   */
  public static final Context getContext(Injector2 injector) {
    return BindingFlags.staticBindingsEnabled ? (Context)
       BindingLookup.lookup(BindingKeys.contextKey, injector)
        : injector.getInstance(Context.class);
  }

  /**
   * The Context overloads below ask the given Context for a platform service by name and cast the
   * result; getSystemService returns null for a name the platform does not support, and the cast
   * passes that null through.
   */
  static LocationManager getLocationManager(Context ctx) {
    return (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
  }

  static WindowManager getWindowManager(Context ctx) {
    return (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
  }

  static LayoutInflater getLayoutInflater(Context ctx) {
    return (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  static ActivityManager getActivityManager(Context ctx) {
    return (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
  }

  static PowerManager getPowerManager(Context ctx) {
    return (PowerManager)ctx.getSystemService(Context.POWER_SERVICE);
  }

  static DevicePolicyManager getDevicePolicyManager(Context ctx) {
    return (DevicePolicyManager)ctx.getSystemService(Context.DEVICE_POLICY_SERVICE);
  }

  static AlarmManager getAlarmManager(Context ctx) {
    return (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
  }

  static NotificationManager getNotificationManager(Context ctx) {
    return (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  static KeyguardManager getKeyguardManager(Context ctx) {
    return (KeyguardManager)ctx.getSystemService(Context.KEYGUARD_SERVICE);
  }

  static SearchManager getSearchManager(Context ctx) {
    return (SearchManager)ctx.getSystemService(Context.SEARCH_SERVICE);
  }

  static Vibrator getVibrator(Context ctx) {
    return (Vibrator)ctx.getSystemService(Context.VIBRATOR_SERVICE);
  }

  static ConnectivityManager getConnectivityManager(Context ctx) {
    return (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  static WifiManager getWifiManager(Context ctx) {
    return (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
  }

  static InputMethodManager getInputMethodManager(Context ctx) {
    return (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
  }

  static SensorManager getSensorManager(Context ctx) {
    return (SensorManager)ctx.getSystemService(Context.SENSOR_SERVICE);
  }

  static ClipboardManager getClipboardManager(Context ctx) {
    return (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
  }

  static TelephonyManager getTelephonyManager(Context ctx) {
    return (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
  }

  static AudioManager getAudioManager(Context ctx) {
    return (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
  }

  static AccountManager getAccountManager(Context ctx) {
    return (AccountManager)ctx.getSystemService(Context.ACCOUNT_SERVICE);
  }

  static AccessibilityManager getAccessibilityManager(Context ctx) {
    return (AccessibilityManager)ctx.getSystemService(Context.ACCESSIBILITY_SERVICE);
  }

  static DownloadManager getDownloadManager(Context ctx) {
    return (DownloadManager)ctx.getSystemService(Context.DOWNLOAD_SERVICE);
  }

  /**
   * Returned uncast as Object under ObjectQualifier, so callers must cast it themselves.
   */
  @ObjectQualifier
  static Object getWifiP2pManager(Context ctx) {
    return ctx.getSystemService(Context.WIFI_P2P_SERVICE);
  }

  /**
   * Taken from the application Context, so the result does not depend on an Activity or Service
   * passed in as context.
   */
  @javax.inject.Singleton
  static PackageManager getApplicationPackageManager(Context context) {
    return context.getApplicationContext().getPackageManager();
  }

  /**
   * Looks up the context's own package with flags 0, which returns the basic PackageInfo without
   * optional sections.
   */
  @javax.inject.Singleton
  static PackageInfo getPackageInfo(PackageManager packageManager,
                                           Context context) {
    String packageName = context.getPackageName();
    try {
      return packageManager.getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
      // A missing own package is treated as unrecoverable and rethrown unchecked, with the
      // original exception as cause.
      throw new RuntimeException(e);
    }
  }

  /**
   * Obtained for the application Context, the same Context that SystemSingletonKey passes to
   * LocalBroadcastManager.getInstance.
   */
  @javax.inject.Singleton
  static LocalBroadcastManager getLocalBroadcastManager(Context ctx) {
    return LocalBroadcastManager.getInstance(ctx.getApplicationContext());
  }

  /**
   * Returns the application Context's Resources, which may differ from those of an Activity passed
   * as ctx.
   */
  @javax.inject.Singleton
  static Resources getResources2(Context ctx) {
    return ctx.getApplicationContext().getResources();
  }

  /**
   * Unlike most methods here, this uses ctx itself rather than its application Context.
   */
  static ContentResolver getContentResolver(Context ctx) {
    return ctx.getContentResolver();
  }

  /**
   * Each direct call builds a new Geocoder bound to the application Context; the Singleton marking
   * applies only when it is obtained through the binding.
   */
  @javax.inject.Singleton
  static Geocoder getGeocoder(Context ctx) {
    return new Geocoder(ctx.getApplicationContext());
  }

  /**
   * Creates a fresh MediaRecorder on every call, and createMediaPlayer does the same for
   * MediaPlayer; the caller owns and must release each one.
   */
  static MediaRecorder createMediaRecorder() {
    return new MediaRecorder();
  }

  static MediaPlayer createMediaPlayer() {
    return new MediaPlayer();
  }

  /**
   * Needs no Context and builds a new Placeholder on each direct call.
   */
  @javax.inject.Singleton
  static Placeholder createLibraryService() {
    return new Placeholder();
  }

  /**
   * Searches from ctx with ContextUtils.findContextOfType for an Activity; the FragmentActivity
   * variant below does the same for the support type.
   */
  static Activity getActivity(Context ctx) {
    return ContextUtils.findContextOfType(ctx, Activity.class);
  }

  static FragmentActivity getSupportFragmentActivity(Context ctx) {
    return ContextUtils.findContextOfType(ctx, FragmentActivity.class);
  }

  /**
   * Returns ctx only when it is itself a Service; any other Context, including a wrapper around a
   * Service, yields null.
   */
  static Service getService(Context ctx) {
    return ctx instanceof Service ? (Service) ctx : null;
  }

  /**
   * Package name of ctx, qualified with StringQualifier; getPackageName caches this value for the
   * application Context.
   */
  @StringQualifier
  @javax.inject.Singleton
  static String getContextPackageName(Context ctx) {
    return ctx.getPackageName();
  }

  static ApplicationInfo getApplicationInfoOf(Context context) {
    return context.getApplicationInfo();
  }

  static Runtime getRuntime() {
    return Runtime.getRuntime();
  }

  /**
   * Platform API level read live from Build.VERSION.SDK_INT and autoboxed to Integer.
   */
  @IntegerQualifier
  static Integer getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  /**
   * Delegates to SystemSingletonKey.getInstance, which creates a single instance per process on
   * its first call.
   */
  @javax.inject.Singleton
  static SystemSingletonKey getLocalBroadcastRegistry(Context ctx) {
    return SystemSingletonKey.getInstance(ctx);
  }

  /**
   * new Handler() binds to the calling thread's Looper and throws if that thread has none, so the
   * thread that calls this matters.
   */
  static Handler createHandler() {
    return new Handler();
  }

  /**
   * RenderScript context created on the application Context; each direct call creates a new one.
   */
  @javax.inject.Singleton
  static RenderScript createRenderScript(Context ctx) {
    return RenderScript.create(ctx.getApplicationContext());
  }
}
