package com.facebook.inject;

/**
 * Base of the generated providers: get() builds the value from the module's accessors, passing
 * this provider as the injector.
 */
public abstract class AutoProvider<T> extends AbstractProvider<T> {
}
