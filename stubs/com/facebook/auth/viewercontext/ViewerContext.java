package com.facebook.auth.viewercontext;

/**
 * A small replacement for the outside class: the identity of the user an operation runs for.
 * Only the type is used here, as a binding key.
 */
public class ViewerContext {
}
