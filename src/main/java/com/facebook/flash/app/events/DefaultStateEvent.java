/*
 * Event whose code is always 0 and which carries no other data.
 */
package com.facebook.flash.app.events;

public final class DefaultStateEvent {
    public final int code;

    public DefaultStateEvent() {
        this.code = 0;
    }
}
