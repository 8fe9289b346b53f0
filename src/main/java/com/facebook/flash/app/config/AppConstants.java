/*
 * Declares a final class with no members.
 */
package com.facebook.flash.app.config;

public final class AppConstants {
}
