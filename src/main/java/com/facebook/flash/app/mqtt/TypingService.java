/*
 * Contract for sending a typing notification for a user in a recipient's thread and for managing
 * per-recipient typing listeners.
 */
package com.facebook.flash.app.mqtt;

public interface TypingService {

    void sendTypingNotification(String recipientId, String userId);
    void addListener(String recipientId, TypingListener listener);
    void removeListener(String recipientId, TypingListener listener);
}
