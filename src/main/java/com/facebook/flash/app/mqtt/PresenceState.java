/*
 * Plain int constants in a class that cannot be instantiated; setState switches on them, and the
 * numbers matter only as distinct case labels.
 */
package com.facebook.flash.app.mqtt;

/**
 * The steps of PresenceManager's round trip timing: INITIAL and CONNECTED clear the timer, SENT
 * starts it when the local presence is published, RECEIVED logs the wait when the server's
 * presence update arrives.
 */
final class PresenceState {
    static final int INITIAL = 0;
    static final int CONNECTED = 1;
    static final int SENT = 2;
    static final int RECEIVED = 3;

    private PresenceState() {
    }
}
