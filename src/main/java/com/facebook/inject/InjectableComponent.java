package com.facebook.inject;

/**
 * Marks classes whose members are filled by the members injector bound for them.
 */
public interface InjectableComponent {
}
