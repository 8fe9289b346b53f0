/*
 * An empty final class with no fields, methods or behavior.
 */
package com.facebook.flash.app.postcapture.send;

public final class SendPlaceholder {
}
