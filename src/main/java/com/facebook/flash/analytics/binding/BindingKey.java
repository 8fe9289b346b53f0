package com.facebook.flash.analytics.binding;

/**
 * The analytics module binds this type as a singleton; nothing in the app asks for it or calls
 * it, so it carries no state or behaviour.
 */
public final class BindingKey {
}
