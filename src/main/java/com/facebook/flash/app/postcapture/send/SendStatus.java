package com.facebook.flash.app.postcapture.send;

/**
 * Status of a send item.
 */
public enum SendStatus {
    /**
     * SEND and UNDO toggle on click; SENT is final and ignores clicks.
     */
    SEND, UNDO, SENT
}
