/*
 * An empty final class with no fields, methods or behavior of its own.
 */
package com.facebook.flash.app.settings;

public final class SettingsMarker {
}
