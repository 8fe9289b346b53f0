package com.facebook.inject;

/**
 * A module that other modules require or install by its class; the injector builds it with its
 * no-argument constructor.
 */
public interface ContactListAdapter extends Module {
}
