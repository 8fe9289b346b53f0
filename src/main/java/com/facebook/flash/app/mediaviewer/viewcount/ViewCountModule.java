/*
 * Supplies the view-count feature's dependencies: configure registers ViewCountBindings, and each
 * static provide method returns one instance for ViewCountFragmentInjector. Every provider checks
 * BindingFlags.USE_STATIC_BINDINGS and then either looks the instance up by a fixed BindingKeys
 * entry or asks the injector by type.
 */
package com.facebook.flash.app.mediaviewer.viewcount;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.google.common.util.concurrent.ListeningExecutorService;

public class ViewCountModule extends ModuleBase {

    @Override
    protected void configure() {
        ViewCountBindings.registerBindings(getBinder());
    }


    public static final ListeningExecutorService provideListeningExecutor(
            final Injector2 injector) {
        // With static bindings the BACKGROUND_EXECUTOR key is used; otherwise the lookup is by
        // type plus the BackgroundExecutor qualifier, which matches the annotation on the
        // fragment's executor field.
        if (BindingFlags.USE_STATIC_BINDINGS) {
            return (ListeningExecutorService) BindingLookup.lookup(
                    BindingKeys.BACKGROUND_EXECUTOR, injector);
        } else {
            return injector.getInstance(
                    ListeningExecutorService.class,
                    BackgroundExecutor.class);
        }
    }

    public static final AuthSession provideTaskManager(
            final Injector2 injector) {
        // This AuthSession becomes the fragment's taskManager.
        if (BindingFlags.USE_STATIC_BINDINGS) {
            return (AuthSession) BindingLookup.lookup(
                    BindingKeys.AUTH_SESSION, injector);
        } else {
            return injector.getInstance(
                    AuthSession.class);
        }
    }

    public static final NetworkExecutor provideNetworkExecutor(
            final Injector2 injector) {
        if (BindingFlags.USE_STATIC_BINDINGS) {
            return (NetworkExecutor) BindingLookup.lookup(
                    BindingKeys.NETWORK_EXECUTOR,
                    injector);
        } else {
            return injector.getInstance(
                    NetworkExecutor.class);
        }
    }
}
