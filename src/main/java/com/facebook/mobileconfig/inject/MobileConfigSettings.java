package com.facebook.mobileconfig.inject;

/**
 * Settings of the mobile config framework. Bound for injection; nothing in this code reads a
 * setting from it.
 */
public final class MobileConfigSettings {
}
