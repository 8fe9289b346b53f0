/*
 * Empty marker interface for redirect request info objects.
 */
package com.facebook.tigon.iface;

import com.facebook.proguard.annotations.DoNotStrip;

@DoNotStrip
public interface AndroidRedirectRequestInfo {
}
