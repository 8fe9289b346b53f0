/*
 * Three thread presence states, each carrying a fixed integer code for conversion to and from
 * ints.
 */
package com.facebook.flash.app.mqtt;

public enum ThreadPresence {

    NONE(0),
    IN_THREAD(1),
    NOT_IN_THREAD(2)
    ;

    public final int value;

    private ThreadPresence(int value) {
        this.value = value;
    }

    /**
     * Linear search over the constants; an unknown code such as 5 falls back to NONE instead of
     * failing.
     */
    public static ThreadPresence fromValue(int value) {
        for (ThreadPresence t : ThreadPresence.values()) {
            if  (t.value == value) {
                return t;
            }
        }
        return ThreadPresence.NONE;
    }

    public int getValue() {
        return value;
    }
}
