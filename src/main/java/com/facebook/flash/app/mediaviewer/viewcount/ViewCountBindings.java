/*
 * Registers what the view-count screen needs with the module binder: the six modules it depends
 * on, and the members injector that fills a ViewCountFragment's fields.
 */
package com.facebook.flash.app.mediaviewer.viewcount;

import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class ViewCountBindings {

    static void registerBindings(final ModuleBinder binder) {
        binder.requireModule(ExecutorModule.class);
        binder.requireModule(FlashNetworkModule.class);
        binder.requireModule(ViewModule.class);
        binder.requireModule(FlashModule.class);
        binder.requireModule(FlashServiceNetworkModule.class);
        binder.requireModule(ServiceModule.class);

        // Ties ViewCountFragment to ViewCountFragmentInjector, which supplies the network
        // executor, the AuthSession and the background executor through ViewCountModule.
        binder.bindMembersInjector(ViewCountFragment.class).toInjector(new ViewCountFragmentInjector());
    }
}
