package com.facebook.auth.module;

/**
 * A small replacement for the outside interface: the type of the set of listeners to the user's
 * sign-in state. Its members are declared by the listener kinds that extend it.
 */
public interface AuthStateListener {
}
