/*
 * Returns the device's last network-provider location, cached in static fields for two minutes.
 * init must run first, since getLastLocation uses the stored context and LocationManager. Below
 * API 23 no runtime permission check is made; from API 23 on, the call returns null and leaves the
 * cache untouched unless the coarse location permission is granted.
 */
package com.facebook.flash.app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import org.joda.time.Duration;

public final class LocationHelper {

  private static Context appContext;
  private static LocationManager locationManager;

  private static Location lastLocation;
  private static org.joda.time.DateTime lastFixTime;

  public static void init(Context context) {
    appContext = context;
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
  }

  public static Location getLastLocation() {
    if (Build.VERSION.SDK_INT < 23 || appContext.checkSelfPermission(
            Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
      Duration interval = new Duration(lastFixTime, org.joda.time.DateTime.now());
      // Reuse the cached fix while it is recent enough.
      if (lastFixTime == null || !interval.isShorterThan(Duration.standardMinutes(2L))) {
        lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (lastLocation != null) {
          lastFixTime = org.joda.time.DateTime.now();
          Double.valueOf(lastLocation.getLatitude());
          Double.valueOf(lastLocation.getLongitude());
        }
      }
      return lastLocation;
    } else {
      return null;
    }
  }
}
