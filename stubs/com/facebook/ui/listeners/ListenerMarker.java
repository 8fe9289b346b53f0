package com.facebook.ui.listeners;

/**
 * A small replacement for the outside marker of listener objects handed to the effects pipeline;
 * it declares no members.
 */
public interface ListenerMarker {
}
