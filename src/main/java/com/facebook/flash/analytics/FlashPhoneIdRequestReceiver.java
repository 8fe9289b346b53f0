/*
 * Answers phone-id requests with the id held by the PhoneIdStore singleton, the same source
 * FlashPhoneIdProvider reads.
 */
package com.facebook.flash.analytics;

import com.facebook.phoneid.PhoneId;
import com.facebook.phoneid.PhoneIdRequestReceiver;

public class FlashPhoneIdRequestReceiver extends PhoneIdRequestReceiver {
    @Override
    protected final PhoneId getPhoneId() {
        return PhoneIdStore.getInstance().getPhoneId();
    }
}
