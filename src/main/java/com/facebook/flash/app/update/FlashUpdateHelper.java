/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.facebook.flash.app.update;

public final class FlashUpdateHelper {
}
