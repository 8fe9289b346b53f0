package com.facebook.inject;

/**
 * Marks helpers that take part in providing a value.
 */
public interface ProviderHelper {
}
