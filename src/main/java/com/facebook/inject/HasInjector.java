/*
 * The application object hands out its injector holder as a plain Object.
 */
package com.facebook.inject;

/**
 * Implemented by the application object: gives the object that holds the application's injector.
 */
public interface HasInjector {
  Object getInjector();
}
