/*
 * Builds a new ConnectivityBannerManager on each get call, using this provider's network state and
 * main-thread executor bindings.
 */
package com.facebook.flash.app.view.banner;

import com.facebook.flash.app.view.ViewModule;
import com.facebook.inject.AutoProvider;

public final class ConnectivityBannerManagerProvider extends AutoProvider {

    @Override
    public final Object get() {
        return createManager();
    }

    private ConnectivityBannerManager createManager() {
        return new ConnectivityBannerManager(
                ViewModule.provideNetworkState(this),
                ViewModule.provideExecutorService(this));
    }
}
