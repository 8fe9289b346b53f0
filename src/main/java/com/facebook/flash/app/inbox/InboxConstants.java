/*
 * Public final class that declares no members.
 */
package com.facebook.flash.app.inbox;

public final class InboxConstants {
}
