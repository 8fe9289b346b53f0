package com.facebook.tigon.iface;

import com.facebook.proguard.annotations.DoNotStrip;

/**
 * Holds a Tigon HTTP service for the code that is handed one (the mobile config store, analytics
 * upload). Each kind of service has its own holder subclass.
 */
@DoNotStrip
public abstract class TigonServiceHolder {
}
