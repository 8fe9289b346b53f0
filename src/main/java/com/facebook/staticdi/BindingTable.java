/*
 * Table the application injector may hold; BindingLookup hands it ids below STATIC_BINDING_COUNT
 * together with the calling injector.
 */
package com.facebook.staticdi;

import com.facebook.inject.Injector2;

/**
 * Builds the binding with an id of BindingKeys, as StaticDiBindingFactory.createBinding does.
 * The application installs the table in its injector.
 */
public interface BindingTable {
  Object createBinding(int id, Injector2 injector);
}
