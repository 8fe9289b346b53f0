/*
 * Supplies the JsonFactoryHolder from JsonFactoryHolder.getInstance(), through JsonModule;
 * JsonBindings also routes ObjectMapper requests here.
 */
package com.facebook.common.json;

import com.facebook.inject.AutoProvider;

public final class JsonMapperProvider extends AutoProvider<JsonFactoryHolder> {

  private static JsonFactoryHolder createJsonFactoryHolder() {
    return JsonModule.obtainJsonFactoryHolder();
  }

  @Override
  public final JsonFactoryHolder get() {
    return createJsonFactoryHolder();
  }
}
