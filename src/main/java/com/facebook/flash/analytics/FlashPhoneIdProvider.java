/*
 * Serves the phone id held by the PhoneIdStore singleton to the phone-id framework, and acts as
 * its own error reporter by sending each reported error to the debug log under this class.
 */
package com.facebook.flash.analytics;

import com.facebook.debug.log.Logger;
import com.facebook.phoneid.AbstractPhoneIdProvider;
import com.facebook.phoneid.PhoneId;
import com.facebook.phoneid.PhoneIdErrorReporter;

public class FlashPhoneIdProvider extends AbstractPhoneIdProvider implements PhoneIdErrorReporter {
    @Override
    protected final PhoneId getPhoneId() {
        return PhoneIdStore.getInstance().getPhoneId();
    }

    @Override
    protected final PhoneIdErrorReporter getErrorReporter() {
        return this;
    }

    @Override
    public final void reportError(String str, Throwable th) {
        Logger.error(FlashPhoneIdProvider.class, str, th);
    }
}
