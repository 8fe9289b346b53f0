/*
 * Registers Android system services and app objects with the injector, each behind its own
 * provider. Unscoped bindings call their provider on every request. Bindings marked Singleton
 * share one result: package info, package manager, resources, geocoder, RenderScript, local
 * broadcast manager, the system singleton key, the placeholder and the package-name string.
 * Integer, Object and String are bound only under a qualifier.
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
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.renderscript.RenderScript;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;

import com.facebook.g.marker.Placeholder;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

import javax.inject.Singleton;

final class SystemServiceBindings {

  static void configure(ModuleBinder binder) {
    binder.require(ServiceModule.class);
    binder.bind(AccountManager.class).toProvider(new AccountManagerProvider());
    binder.bindDefault(Activity.class).toProvider(new ActivityProvider());
    binder.bind(ActivityManager.class).toProvider(new ActivityManagerProvider());
    binder.bind(AlarmManager.class).toProvider(new AlarmManagerProvider());
    binder.bind(DownloadManager.class).toProvider(new DownloadManagerProvider());
    binder.bind(KeyguardManager.class).toProvider(new KeyguardManagerProvider());
    binder.bind(NotificationManager.class).toProvider(new NotificationManagerProvider());
    binder.bind(SearchManager.class).toProvider(new SearchManagerProvider());
    binder.bind(Service.class).toProvider(new ServiceProvider());
    binder.bind(DevicePolicyManager.class).toProvider(new DevicePolicyManagerProvider());
    binder.bind(ClipboardManager.class).toProvider(new ClipboardManagerProvider());
    binder.bind(ContentResolver.class).toProvider(new ContentResolverProvider());
    binder.bind(ApplicationInfo.class).toProvider(new ApplicationInfoProvider());
    // PackageInfo uses bindDefault and a Singleton scope, so PackageInfoProvider's lookup runs
    // once per scope rather than per injection.
    binder.bindDefault(PackageInfo.class).toProvider(new PackageInfoProvider()).in(Singleton.class);
    binder.bind(PackageManager.class).toProvider(new PackageManagerProvider()).in(Singleton.class);
    binder.bind(Resources.class).toProvider(new ResourcesProvider()).in(Singleton.class);
    binder.bind(SensorManager.class).toProvider(new SensorManagerProvider());
    binder.bind(Geocoder.class).toProvider(new GeocoderProvider()).in(Singleton.class);
    binder.bind(LocationManager.class).toProvider(new LocationManagerProvider());
    binder.bind(AudioManager.class).toProvider(new AudioManagerProvider());
    // MediaPlayer and MediaRecorder are unscoped, so each injection gets a new object from the
    // static create helpers.
    binder.bind(MediaPlayer.class).toProvider(new MediaPlayerProvider());
    binder.bind(MediaRecorder.class).toProvider(new MediaRecorderProvider());
    binder.bind(ConnectivityManager.class).toProvider(new ConnectivityManagerProvider());
    binder.bind(WifiManager.class).toProvider(new WifiManagerProvider());
    binder.bind(Handler.class).toProvider(new HandlerProvider());
    binder.bind(PowerManager.class).toProvider(new PowerManagerProvider());
    binder.bind(Vibrator.class).toProvider(new VibratorProvider());
    // Singleton scope keeps RenderScriptProvider's context-based create call to once rather than
    // once per injection.
    binder.bind(RenderScript.class).toProvider(new RenderScriptProvider()).in(Singleton.class);
    // FragmentActivity and LocalBroadcastManager are bound as they stand to the fragment manager and local broadcast manager
    // providers.
    binder.bind(FragmentActivity.class).toProvider(new FragmentManagerProvider());
    // Written with its fully qualified name because LocalBroadcastManager is not imported above.
    binder.bind(android.support.v4.content.LocalBroadcastManager.class).toProvider(new LocalBroadcastManagerProvider()).in(Singleton.class);
    binder.bind(TelephonyManager.class).toProvider(new TelephonyManagerProvider());
    binder.bind(LayoutInflater.class).toProvider(new LayoutInflaterProvider());
    binder.bindDefault(WindowManager.class).toProvider(new WindowManagerProvider());
    binder.bind(AccessibilityManager.class).toProvider(new AccessibilityManagerProvider());
    binder.bind(InputMethodManager.class).toProvider(new InputMethodManagerProvider());
    binder.bind(SystemSingletonKey.class).toProvider(new SystemSingletonProvider()).in(Singleton.class);
    binder.bind(Placeholder.class).toProvider(new LibraryServiceProvider()).in(Singleton.class);
    // Integer, Object and String are common types, so each is bound only under its own qualifier;
    // an unqualified request for them does not reach these providers.
    binder.bind(Integer.class).annotatedWith(IntegerQualifier.class).toProvider(new IntegerProvider());
    // The qualified Object is the value SystemServiceLocator.getWifiP2pManager returns, typed only
    // as Object.
    binder.bind(Object.class).annotatedWith(ObjectQualifier.class).toProvider(new ObjectProvider());
    binder.bind(Runtime.class).toProvider(new RuntimeProvider());
    // The package-name String is scoped Singleton, so StringProvider's lookup is shared by every
    // injection.
    binder.bind(String.class).annotatedWith(StringQualifier.class).toProvider(new StringProvider()).in(Singleton.class);
  }
}
