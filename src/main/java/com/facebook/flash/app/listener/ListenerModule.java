/*
 * Injection module whose configure hands all binding work to ListenerBindings.
 */
package com.facebook.flash.app.listener;

import com.facebook.inject.AbstractModule;

public class ListenerModule extends AbstractModule {
    @Override
    protected void configure() {
        ListenerBindings.configure(getBinder());
    }
}
