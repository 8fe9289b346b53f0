/*
 * Timer task that, when fired, asks the TypingManager to clear one user's typing state for a
 * recipient if that state is stale.
 */
package com.facebook.flash.app.mqtt;

import java.util.TimerTask;

final class TypingExpiryTask extends TimerTask {
    final TypingManager manager;
    final String recipientId;
    final String userId;

    TypingExpiryTask(TypingManager manager, String recipientId, String userId) {
        this.manager = manager;
        this.recipientId = recipientId;
        this.userId = userId;
    }

    @Override
    public final void run() {
        manager.expireTypingIfStale(this.recipientId, this.userId);
    }
}
