package com.facebook.flash.app.postcapture;

/**
 * Bound as a singleton by PostCaptureModule; no code asks for it, so it has no members.
 */
final class StitchingStateManagerPrepper {
}
