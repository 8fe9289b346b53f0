/*
 * Provider for the ErrorReporter interface that passes itself as the injector to resolve the
 * DefaultErrorReporter and returns it upcast.
 */
package com.facebook.common.error;

import com.facebook.inject.AutoProvider;

public final class ErrorReporterProvider extends AutoProvider
{
    @Override
    public final Object get() { return createErrorReporter(); }
    
    private ErrorReporter createErrorReporter() { return ErrorProviders.asErrorReporter(ErrorProviders.provideDefaultErrorReporter(this)); }
}
