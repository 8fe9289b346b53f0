/*
 * Groups static network helpers that read their inputs fresh on each call: a throwable's cause
 * chain, the device's interfaces, the connectivity service, and the default preferences file for
 * the sandbox name. Nothing is cached, so a changed sandbox setting or network shows up on the
 * next call.
 */
package com.facebook.flash.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.facebook.base.app.AppContext;
import com.facebook.http.protocol.ServiceException;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Network helpers: error kinds, the device address, the network state for scheduled jobs, and
 * the sandbox setting.
 *
 * The sandbox setting is the preference SANDBOX_KEY, a sandbox name. When it is set the app
 * talks to the sandbox servers: the API host gets the name as its environment suffix
 * ("app-graph.NAME.social.example") and MQTT connects to the sandbox tier at NAME's host.
 */
public final class NetworkUtils {
  /**
   * ROOT is "/" and extend adds no second slash after it, so the key is "/sandbox".
   */
  public static final String SANDBOX_KEY = PrefKeys.ROOT.extend("sandbox").getKey();

  private NetworkUtils() {
  }

  /**
   * An I/O failure (no route, refused, timed out, ...) anywhere in the cause chain. An error
   * that the server answered with (ServiceException) is not one.
   */
  public static boolean isNetworkError(Throwable throwable) {
    for (Throwable t = throwable; t != null; t = t.getCause()) {
      // A ServiceException is passed over, but its causes are still checked, so one that wraps a
      // plain IOException still counts as a network error.
      if (t instanceof IOException && !(t instanceof ServiceException)) {
        return true;
      }
      // Guards against a throwable that reports itself as its own cause, where the loop would
      // never end.
      if (t.getCause() == t) {
        break;
      }
    }
    return false;
  }

  /**
   * Failures worth trying again once the network is back: the network errors.
   */
  public static boolean isRetryable(Throwable throwable) {
    return isNetworkError(throwable);
  }

  /**
   * The device's first IPv4 address that is not a loopback one, or "" when there is none.
   */
  public static String getIpAddress() {
    try {
      Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
      if (interfaces != null) {
        // Interfaces and addresses are scanned in the order the system lists them, and the first
        // match wins; IPv6 addresses are skipped.
        for (NetworkInterface networkInterface : Collections.list(interfaces)) {
          for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
            if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
              return address.getHostAddress();
            }
          }
        }
      }
    } catch (SocketException e) {
      // No interfaces to read.
    }
    return "";
  }

  /**
   * The NetworkState type of the active network: 1 none (JobFlags.NO_NETWORK), 2 Wi-Fi,
   * 3 mobile.
   */
  public static int getNetworkState(Context context) {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return JobFlags.NO_NETWORK;
    }
    // Any connected type other than Wi-Fi, Ethernet included, is reported as 3.
    return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 3;
  }

  private static SharedPreferences prefs() {
    // The same default file as FlashModule.provideSharedPreferences, opened anew on each call.
    return PreferenceManager.getDefaultSharedPreferences(AppContext.get());
  }

  public static String getSandboxName() {
    return prefs().getString(SANDBOX_KEY, "");
  }

  public static boolean isSandboxMode() {
    // An unset preference reads as an empty name, which means sandbox mode is off.
    return getSandboxName().length() > 0;
  }

  /**
   * The sandbox name in sandbox mode, "" otherwise.
   */
  public static String getEnvironmentSuffix() {
    return getSandboxName();
  }
}
