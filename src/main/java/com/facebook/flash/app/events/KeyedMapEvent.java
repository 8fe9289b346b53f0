package com.facebook.flash.app.events;

import com.google.a.c.cm;

/**
 * Pairs a string key with a string multimap of values for subscribers.
 */
public final class KeyedMapEvent {
    public final String key;
    public final cm<String, String> values;

    public KeyedMapEvent(String str, cm<String, String> cmVar) {
        this.key = str;
        this.values = cmVar;
    }
}
