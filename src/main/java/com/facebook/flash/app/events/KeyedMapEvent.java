/*
 * Event that pairs a string key with a builder of string entries rather than a built map.
 * Receivers can still add entries to it.
 */
package com.facebook.flash.app.events;

import com.google.common.collect.ImmutableMap;

public final class KeyedMapEvent {
    public final String key;
    public final ImmutableMap.Builder<String, String> values;

    public KeyedMapEvent(String str, ImmutableMap.Builder<String, String> cmVar) {
        this.key = str;
        this.values = cmVar;
    }
}
