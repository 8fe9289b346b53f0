package com.facebook.auth.viewercontext;

/**
 * A small replacement for the outside class that hands out the current ViewerContext. Only the
 * type is used here, as a binding key.
 */
public interface ViewerContextManager {
}
