/*
 * Registers this package's bindings: it needs three other modules and binds CustomEventFactory to
 * one shared instance from its auto provider.
 */
package com.facebook.flash.app.data.model;

import com.facebook.flash.app.data.model.event.CustomEventFactory;
import com.facebook.flash.app.data.model.event.CustomEventFactoryAutoProvider;
import com.facebook.flash.common.FlashModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

import javax.inject.Singleton;

final class ModelBindings {
    static void registerBindings(ModuleBinder binder) {
        // Fully qualified because this package has its own ModelModule class.
        binder.require(com.facebook.flash.app.model.ModelModule.class);
        binder.require(FlashModule.class);
        binder.require(ServiceModule.class);
        binder.bind(CustomEventFactory.class).toProvider(new CustomEventFactoryAutoProvider()).in(Singleton.class);
    }
}
