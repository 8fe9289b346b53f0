package com.facebook.omnistore;

/**
 * Part of a small replacement for the sync store client: what a delta did to its object.
 */
public enum Delta$Type {
  SAVE,
  DELETE,
}
