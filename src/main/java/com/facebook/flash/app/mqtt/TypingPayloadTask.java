/*
 * Runnable that decodes a raw MQTT typing payload into a FlashThreadTypingNotification and hands
 * it to the TypingManager.
 */
package com.facebook.flash.app.mqtt;

import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.common.ThriftUtil;
import com.facebook.mqtt.model.thrift.FlashThreadTypingNotification;
import com.google.common.collect.ImmutableMap;

final class TypingPayloadTask implements Runnable {
    final TypingManager manager;
    final byte[] payload;

    TypingPayloadTask(TypingManager manager, byte[] payload) {
        this.manager = manager;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Any exception, whether thrown while decoding or inside handleNotification, is logged and
        // reported to analytics, so a bad payload is dropped without propagating out of run.
        try {
            FlashThreadTypingNotification notif =
                ThriftUtil.deserialize(
                    this.payload, false, FlashThreadTypingNotification.class);
            this.manager.handleNotification(notif);
        } catch (Exception e) {
            Logger.error(TypingManager.TAG, e, "Invalid typing notif, discarding.");
            // String.valueOf turns a null exception message into the text "null", because
            // ImmutableMap.of rejects null values.
            this.manager.analytics.logEvent(
                FlashEvents.FLASH_TYPING_NOTIFICATION_ERROR,
                ImmutableMap.of("error_message", String.valueOf(e.getMessage())));
        }
    }
}
