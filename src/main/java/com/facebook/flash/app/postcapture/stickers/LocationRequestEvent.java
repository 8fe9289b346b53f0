/*
 * Posted when a location sticker that has no location yet is clicked.
 */
package com.facebook.flash.app.postcapture.stickers;

public final class LocationRequestEvent {
}
