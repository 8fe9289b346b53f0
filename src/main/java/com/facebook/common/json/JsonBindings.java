/*
 * Registers the JSON types with the injector through providers: the injectable marker, the factory
 * holder, resettables, the mapper wrapper, and the JSON and Smile factories.
 */
package com.facebook.common.json;

import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.smile.SmileFactory;

import javax.inject.Singleton;

final class JsonBindings {

  static void configure(ModuleBinder binder) {
    binder.require(ServiceModule.class);
    binder.bind(JsonInjectable.class).toProvider(new JsonInjectableProvider()).in(Singleton.class);
    binder.bind(JsonFactoryHolder.class).toProvider(new JsonMapperProvider());
    binder.bind(Resettable.class).to(DefaultResettable.class);
    binder.bind(DefaultResettable.class).toProvider(new DefaultResettableProvider());
    binder.bind(ObjectMapperWrapper.class).toProvider(new ObjectMapperWrapperProvider()).in(Singleton.class);
    // A JsonFactory requested with SmileQualifier resolves through the SmileFactory type, whose
    // singleton provider binding follows.
    binder.bind(JsonFactory.class).annotatedWith(SmileQualifier.class).to(SmileFactory.class);
    binder.bind(JsonFactory.class).toProvider(new JsonFactoryProvider());
    // ObjectMapper is linked to JsonFactoryHolder, so mapper requests are served by
    // JsonMapperProvider.
    binder.bindDefault(ObjectMapper.class).to(JsonFactoryHolder.class);
    binder.bind(SmileFactory.class).toProvider(new SmileFactoryProvider()).in(Singleton.class);
  }
}
