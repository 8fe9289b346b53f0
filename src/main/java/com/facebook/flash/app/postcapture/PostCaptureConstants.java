/*
 * An empty final class that declares no constants or methods.
 */
package com.facebook.flash.app.postcapture;

public final class PostCaptureConstants {
}
