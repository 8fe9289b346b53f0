package com.facebook.flash.app.postcapture.send;

import com.facebook.flash.app.postcapture.PostCaptureModule2;
import com.facebook.inject.AutoProvider;

/**
 * Injection provider that builds a new ShareSender on every get call, passing itself as the
 * injector along with a background executor from PostCaptureModule2.
 */
public final class ShareSenderProvider extends AutoProvider {

    @Override
    public final Object get() {
        return create();
    }

    private ShareSender create() {
        return new ShareSender(
                this,
                PostCaptureModule2.provideBackgroundListeningExecutor(this));
    }
}
