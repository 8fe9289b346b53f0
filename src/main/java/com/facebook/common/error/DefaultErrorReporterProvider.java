/*
 * Injector provider that hands out a new DefaultErrorReporter on every get(), with no caching.
 */
package com.facebook.common.error;

import com.facebook.inject.AutoProvider;

public final class DefaultErrorReporterProvider extends AutoProvider
{
    @Override
    public final Object get() { return create(); }
    
    private static DefaultErrorReporter create() { return new DefaultErrorReporter(); }
}
