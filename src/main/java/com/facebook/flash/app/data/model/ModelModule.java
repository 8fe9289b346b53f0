/*
 * A module whose configure hands binding setup to ModelBindings, and which supplies an
 * ObjectMapper.
 */
package com.facebook.flash.app.data.model;

import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ModelModule extends ModuleBase {
    protected void configure() {
        ModelBindings.registerBindings(getBinder());
    }

    public static final ObjectMapper provideObjectMapper(final Injector2 injector) {
        // With BindingFlags.enabled the mapper comes from a static lookup by key; otherwise the
        // injector builds it.
        return BindingFlags.enabled
                ? (ObjectMapper) BindingLookup.lookup(BindingKeys.OBJECT_MAPPER, injector)
                : injector.getInstance(ObjectMapper.class);
    }
}
