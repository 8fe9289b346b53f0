/*
 * Declares the ServiceModule dependency and registers Callback and Notifier through itemFor.
 * ListenerModule calls this from its configure.
 */
package com.facebook.flash.app.listener;

import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class ListenerBindings {
    static void configure(final ModuleBinder binder) {
        binder.require(ServiceModule.class);

        binder.itemFor(Callback.class);
        binder.itemFor(Notifier.class);
    }
}
