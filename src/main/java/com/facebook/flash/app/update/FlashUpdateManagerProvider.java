/*
 * Supplies FlashUpdateManager to the injector. Each get builds a new manager from four
 * dependencies looked up through FlashUpdateModule, with this provider as the injector; sharing
 * comes from the Singleton scope in FlashUpdateBindings.
 */
package com.facebook.flash.app.update;

import com.facebook.inject.AutoProvider;

public final class FlashUpdateManagerProvider extends AutoProvider {

    @Override
    public final Object get() {
        return createManager();
    }

    private FlashUpdateManager createManager() {
        return new FlashUpdateManager(FlashUpdateModule.getNetworkExecutor(this), FlashUpdateModule.getBackgroundExecutor(this), FlashUpdateModule.getUiExecutor(this), FlashUpdateModule.getSharedPreferences(this));
    }
}
