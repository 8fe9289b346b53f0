/*
 * Supplies the JsonFactory held by JsonFactoryHolder.getInstance(), reached through
 * JsonModule.getJsonFactory on each get call.
 */
package com.facebook.common.json;

import com.facebook.inject.AutoProvider;
import com.fasterxml.jackson.core.JsonFactory;

public final class JsonFactoryProvider extends AutoProvider<JsonFactory> {

  private static JsonFactory createJsonFactory() {
    return JsonModule.getJsonFactory();
  }

  @Override
  public final JsonFactory get() {
    return createJsonFactory();
  }
}
