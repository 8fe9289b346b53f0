/*
 * Callback for a recipient's thread presence change, along with the recipients in that thread.
 */
package com.facebook.flash.app.mqtt;

import java.util.List;

public interface PresenceListener {

    void onPresenceChanged(String recipientId, ThreadPresence presence,
            List<String> recipientsInThread);
}
