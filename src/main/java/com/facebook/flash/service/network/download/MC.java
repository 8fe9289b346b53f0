/*
 * Declares an empty final class with no members.
 */
package com.facebook.flash.service.network.download;

public final class MC {
}
