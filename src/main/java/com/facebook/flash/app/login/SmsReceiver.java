/*
 * Broadcast receiver that turns an incoming SMS intent into message bodies. onReceive drops any
 * action other than SMS_RECEIVED, extractPdus decodes the intent's "pdus" extra into SmsMessage
 * objects, and each body is forwarded to the listener given at construction. The registering code
 * chooses the filter and permission.
 */
package com.facebook.flash.app.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.google.common.collect.ImmutableList;

/**
 * Receives incoming text messages and passes their bodies to a listener
 */
public final class SmsReceiver extends BroadcastReceiver {

    public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    private SmsCodeListener mListener;

    public SmsReceiver(final SmsCodeListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // This check keeps other broadcasts from reaching the listener when the receiver is
        // registered with a broader filter.
        if (!SMS_RECEIVED.equals(intent.getAction())) {
            return;
        }

        ImmutableList<SmsMessage> messages = extractPdus(intent);

        for (int i = 0, size = messages.size(); i < size; ++i) {
            String body = messages.get(i).getMessageBody();
            // A null listener makes the receiver decode the messages and then discard them.
            if (mListener != null) {
                mListener.onSmsReceived(body);
            }
        }
    }

    private static ImmutableList<SmsMessage> extractPdus(final Intent intent) {
        Bundle extras = intent.getExtras();
        // A missing "pdus" entry gives null, which yields an empty list and no callbacks.
        Object[] rawPdus = (Object[]) extras.get("pdus");

        ImmutableList.Builder<SmsMessage> messages = ImmutableList.builder();
        if (rawPdus != null) {
            for (Object rawPdu : rawPdus) {
                // Each raw entry is cast to a byte array, and PDUs that fail to decode come back
                // null and are skipped.
                SmsMessage sms = SmsMessage.createFromPdu((byte[]) rawPdu);
                if (sms != null) {
                    messages.add(sms);
                }
            }
        }
        return messages.build();
    }
}
