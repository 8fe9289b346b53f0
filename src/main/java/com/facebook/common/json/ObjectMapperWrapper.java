/*
 * Singleton holder that keeps the ObjectMapper given to its constructor in a final field.
 */
package com.facebook.common.json;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.inject.Singleton;

@Singleton
public class ObjectMapperWrapper {
  private final ObjectMapper mapper;

  public ObjectMapperWrapper(ObjectMapper mapper) {
    this.mapper = mapper;
  }
}
