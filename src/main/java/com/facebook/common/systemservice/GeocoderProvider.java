/*
 * Supplies a Geocoder built on the application Context of the Context resolved through this
 * provider.
 */
package com.facebook.common.systemservice;

import android.location.Geocoder;

import com.facebook.inject.AutoProvider;

public final class GeocoderProvider extends AutoProvider {
  @Override
public final Object get() {
    return provide();
  }

  private Geocoder provide() {
    return SystemServiceLocator.getGeocoder(
        SystemServiceLocator.getContext(this)
    );
  }
}
