/*
 * Event that carries a name string and a value string, which do not change after it is built.
 */
package com.facebook.flash.app.events;

public final class NamedValueEvent {
    public final String name;
    public final String value;

    public NamedValueEvent(String str, String str2) {
        this.name = str;
        this.value = str2;
    }
}
