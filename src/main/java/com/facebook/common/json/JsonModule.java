/*
 * Module whose configure registers JsonBindings, plus static factory methods the providers call.
 * getSmileFactory caches one SmileFactory in a volatile field with double-checked locking and
 * builds it from the application injector's ObjectMapper. getObjectMapper resolves the mapper
 * either through the static BindingLookup table or through the injector, depending on
 * BindingFlags.ENABLED.
 */
package com.facebook.common.json;

import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.inject.ScopeGuard;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.smile.SmileFactory;

import javax.inject.Singleton;

/**
 * Module for Json
 */
public class JsonModule extends ModuleBase {

  /**
   * Written once under the SmileFactory.class lock; volatile so the unlocked null check in
   * getSmileFactory sees a fully built factory.
   */
  private static volatile SmileFactory smileFactory;

  @Override
  protected void configure() {
    JsonBindings.configure(getBinder());
  }

  static JsonFactoryHolder obtainJsonFactoryHolder() {
    return JsonFactoryHolder.getInstance();
  }

  public static final JsonFactoryHolder getJsonFactoryHolder() {
    return obtainJsonFactoryHolder();
  }

  static JsonFactory getJsonFactory() {
    return JsonFactoryHolder.getInstance().getFactory();
  }

  public static final ObjectMapper getObjectMapper(Injector2 injector) {
    if (BindingFlags.ENABLED) {
      return (ObjectMapper) BindingLookup.lookup(BindingKeys.OBJECT_MAPPER, injector);
    }

    return injector.getInstance(ObjectMapper.class);
  }

  @Singleton
  static SmileFactory createSmileFactory(ObjectMapper mapper) {
    return new SmileFactory(mapper);
  }

  /**
   * If the field is unset and ScopeGuard.enter returns no guard, creation is skipped and null is
   * returned. The mapper comes from the application injector, not from the one passed in.
   */
  public static final SmileFactory getSmileFactory(Injector2 injector) {
    if (smileFactory == null) {
      synchronized (SmileFactory.class) {
        ScopeGuard guard = ScopeGuard.enter(smileFactory, injector);
        if (guard != null) {
          try {
            smileFactory = createSmileFactory(getObjectMapper(injector.getApplicationInjector()));
          } finally {
            // exit runs in finally, so the guard is left even when building the mapper or factory
            // throws.
            guard.exit();
          }
        }
      }
    }
    return smileFactory;
  }

  static DefaultResettable newResettable() {
    return new DefaultResettable();
  }

  public static final DefaultResettable createResettable() {
    return newResettable();
  }
}
