/*
 * Holds one int state; ForegroundTracker posts 0 on foreground and 1 on background.
 */
package com.facebook.flash.app.events;

public class AppActivityEvent {
    public final int state;

    public AppActivityEvent(int i) {
        this.state = i;
    }
}
