/*
 * Implements the marker type by holding one redirect flag given at construction.
 */
package com.facebook.tigon.iface;

import com.facebook.proguard.annotations.DoNotStrip;

@DoNotStrip
public final class AndroidRedirectRequestInfoImpl implements AndroidRedirectRequestInfo {
    /**
     * Set only by the constructor; this class has no getter for it.
     */
    private boolean followRedirects;

    @DoNotStrip
    public AndroidRedirectRequestInfoImpl(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }
}
