/*
 * Provider for the string bound under the auth-token annotation; its get returns null.
 */
package com.facebook.flash.app.camera.capture;

import com.facebook.inject.AutoProvider;

public final class AuthTokenProvider extends AutoProvider {
    @Override
    public final Object get() {
        return null;
    }
}
