/*
 * Declares no members; only the implicit constructor exists.
 */
package com.facebook.flash.app.chat;

public final class ChatUtils {
}
