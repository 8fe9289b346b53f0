package com.facebook.flash.app.friends;

/**
 * Declares no fields, methods or constructors beyond the default.
 */
public final class FriendsUtils {}
