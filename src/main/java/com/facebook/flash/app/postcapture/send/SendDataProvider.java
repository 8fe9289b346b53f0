/*
 * Provider that builds a new SendAdapter on each get() call. It passes in the data repository,
 * feature flags and invite controller from PostCaptureModule2.
 */
package com.facebook.flash.app.postcapture.send;

import com.facebook.flash.app.postcapture.PostCaptureModule2;
import com.facebook.inject.AutoProvider;

public final class SendDataProvider extends AutoProvider {
  private SendAdapter createData() {
    return new SendAdapter(PostCaptureModule2.provideDataRepository(this),
        PostCaptureModule2.provideFeatureFlags(this),
        PostCaptureModule2.provideInviteController(this));
  }

    @Override
    public final Object get() {
        return createData();
    }
}
