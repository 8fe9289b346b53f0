/*
 * Builds a fresh UpdateHelper from the PackageManager lookup on every get, as the unscoped binding
 * expects.
 */
package com.facebook.flash.app.update;

import com.facebook.inject.AutoProvider;

public final class UpdateHelperProvider extends AutoProvider {

    @Override
    public final Object get() {
        return createHelper();
    }

    private UpdateHelper createHelper() {
        return new UpdateHelper(FlashUpdateModule.getPackageManager(this));
    }
}
