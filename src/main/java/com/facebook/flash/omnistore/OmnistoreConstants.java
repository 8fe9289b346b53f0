/*
 * Constants holder with no members; the final modifier prevents subclassing.
 */
package com.facebook.flash.omnistore;

public final class OmnistoreConstants {
}
