package com.facebook.http.config;

/**
 * A small replacement for the outside HTTP library's settings override. The app binds it to
 * nothing (null), so it has no members.
 */
public interface HttpConfigOverride {
}
