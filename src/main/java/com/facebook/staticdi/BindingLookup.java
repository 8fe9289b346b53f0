/*
 * Resolves a binding id to an object in one of two ways. Ids below STATIC_BINDING_COUNT go to the
 * binding table of the application injector when one is installed. Any other id, or any id when no
 * table is installed, is resolved from its BindingKeys type entry by class name, and the injector
 * is asked for either a set or a single instance.
 */
package com.facebook.staticdi;

import com.facebook.inject.Injector2;
import com.facebook.inject.ProvisioningException;

import java.lang.annotation.Annotation;

/**
 * Looks a binding up by its id in BindingKeys: through the static binding table installed in the
 * application's injector, or, for a key the table has no case for, through the injector by the
 * key's type.
 */
public final class BindingLookup {
  private BindingLookup() {
  }

  public static Object get(int id, Injector2 injector) {
    // An id in range with no table installed falls through to the type lookup below, so a table is
    // not required.
    if (id >= 0 && id < BindingKeys.STATIC_BINDING_COUNT) {
      BindingTable table = injector.getApplicationInjector().getBindingTable();
      if (table != null) {
        return table.createBinding(id, injector);
      }
    }
    // The entry is read as bound type name, qualifier name or null, and a Boolean set flag; an id
    // with no entry throws.
    Object[] type = BindingKeys.typeOf(id);
    if (type == null) {
      throw new IllegalArgumentException("Invalid Static DI binding id");
    }
    Class<Object> boundType = load((String) type[0]);
    Class<? extends Annotation> qualifier =
        type[1] == null ? null : BindingLookup.<Annotation>load((String) type[1]);
    if ((Boolean) type[2]) {
      return injector.getSet(boundType, qualifier);
    }
    return qualifier == null
        ? injector.getInstance(boundType)
        : injector.getInstance(boundType, qualifier);
  }

  /**
   * lookup, resolve and getInstance all delegate to get unchanged.
   */
  public static Object lookup(int id, Injector2 injector) {
    return get(id, injector);
  }

  public static Object resolve(int id, Injector2 injector) {
    return get(id, injector);
  }

  public static Object getInstance(int id, Injector2 injector) {
    return get(id, injector);
  }

  @SuppressWarnings("unchecked")
  private static <T> Class<T> load(String name) {
    try {
      // Passing false loads the class without running its static initializers; a missing class
      // becomes a ProvisioningException.
      return (Class<T>) Class.forName(name, false, BindingLookup.class.getClassLoader());
    } catch (ClassNotFoundException e) {
      throw new ProvisioningException("The type of a binding key is missing: " + name, e);
    }
  }
}
