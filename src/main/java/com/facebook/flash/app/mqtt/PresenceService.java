/*
 * Contract for publishing a recipient's thread presence and for adding or removing per-recipient
 * listeners for its changes.
 */
package com.facebook.flash.app.mqtt;

public interface PresenceService {

    void setPresence(String recipientId, ThreadPresence presence);
    void addPresenceListener(String recipientId, PresenceListener listener);
    void removePresenceListener(String recipientId, PresenceListener listener);
}
