/*
 * Exposes model dependencies: configure registers ModelBindings, and each static provide method
 * returns one instance. Every provider checks BindingFlags.USE_STATIC_BINDINGS and then either
 * looks the object up by a fixed BindingKeys entry or asks the injector by type, adding a
 * qualifier annotation for the two executors.
 */
package com.facebook.flash.app.model;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.model.mask.MaskInstaller;
import com.facebook.flash.app.model.mask.MaskManager;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.google.common.util.concurrent.ListeningExecutorService;

public class ModelModule extends ModuleBase {

    @Override
    protected void configure() {
        ModelBindings.registerBindings(getBinder());
    }

    public static final MaskManager provideMaskManager(
            final Injector2 injector) {
        // With static bindings the lookup result is cast to the expected type, so a wrong entry
        // under a key fails here with ClassCastException.
        if (BindingFlags.USE_STATIC_BINDINGS) {
            return (MaskManager) BindingLookup.lookup(
                    BindingKeys.MASK_MANAGER, injector);
        } else {
            return injector.getInstance(
                    MaskManager.class);
        }
    }

    public static final MaskInstaller provideMaskInstaller(
            final Injector2 injector) {
        if (BindingFlags.USE_STATIC_BINDINGS) {
            return (MaskInstaller) BindingLookup.lookup(
                    BindingKeys.MASK_INSTALLER, injector);
        } else {
            return injector.getInstance(
                    MaskInstaller.class);
        }
    }

    public static final ListeningExecutorService provideExecutor(
            final Injector2 injector) {
        // Returns the background executor: the BACKGROUND_EXECUTOR key with static bindings,
        // otherwise the type qualified by BackgroundExecutor.
        if (BindingFlags.USE_STATIC_BINDINGS) {
            return (ListeningExecutorService) BindingLookup.lookup(
                    BindingKeys.BACKGROUND_EXECUTOR, injector);
        } else {
            return injector.getInstance(
                    ListeningExecutorService.class,
                    BackgroundExecutor.class);
        }
    }

    /**
     * Same as above, qualified by MainThread.
     */
    public static final ListeningExecutorService provideTaggedExecutor(
            final Injector2 injector) {
        // Uses the MAIN_LISTENING_EXECUTOR key when static bindings are on.
        if (BindingFlags.USE_STATIC_BINDINGS) {
            return (ListeningExecutorService) BindingLookup.lookup(
                    BindingKeys.MAIN_LISTENING_EXECUTOR, injector);
        } else {
            return injector.getInstance(
                    ListeningExecutorService.class,
                    MainThread.class);
        }
    }
}
