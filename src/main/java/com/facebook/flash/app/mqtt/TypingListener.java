/*
 * Callback for typing state changes, where typing carries a code such as NOT_TYPING (0) or
 * TYPING_STARTED (1).
 */
package com.facebook.flash.app.mqtt;

public interface TypingListener {

    static final int NOT_TYPING = 0;
    static final int TYPING_STARTED = 1;

    void onTypingChanged(String recipientId, String userId, int typing);
}
