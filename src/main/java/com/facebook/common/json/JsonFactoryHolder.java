/*
 * Lazily created process-wide mapper, reached only through getInstance.
 */
package com.facebook.common.json;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The process-wide ObjectMapper; its JsonFactory is the shared factory.
 */
public class JsonFactoryHolder extends ObjectMapper {

  /**
   * Volatile so that a thread that skips the lock still sees a fully built instance.
   */
  private static volatile JsonFactoryHolder instance;

  public static JsonFactoryHolder getInstance() {
    if (instance == null) {
      synchronized (JsonFactoryHolder.class) {
        // Checked again under the lock so that two racing threads create only one mapper.
        if (instance == null) {
          instance = new JsonFactoryHolder();
        }
      }
    }
    return instance;
  }
}
