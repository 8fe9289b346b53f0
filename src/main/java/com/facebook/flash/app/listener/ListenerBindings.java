package com.facebook.flash.app.listener;

import com.facebook.inject.Binder;
import com.facebook.inject.InjectionModule;

final class ListenerBindings {
    /**
     * Declares both listener types so they can be bound elsewhere.
     */
    static void configure(final Binder binder) {
        binder.require(InjectionModule.class);

        binder.declare(Callback.class);
        binder.declare(Notifier.class);
    }
}
