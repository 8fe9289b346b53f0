/*
 * Module and static resolution helpers for error reporters: configure applies ErrorBindings, and
 * the provide methods fetch the DefaultErrorReporter and expose it as an ErrorReporter.
 */
package com.facebook.common.error;

import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

public class ErrorProviders extends ModuleBase {

  @Override
  protected void configure() {
    ErrorBindings.bind(getBinder());
  }

  public static final ErrorReporter provideErrorReporter(final Injector2 injector) {
    return ErrorProviders.asErrorReporter(provideDefaultErrorReporter(injector));
  }

  /**
   * With BindingFlags.enabled the instance comes from the static BindingLookup table under
   * BindingKeys.defaultErrorReporter and is cast; otherwise the injector resolves it by class.
   */
  public static final DefaultErrorReporter provideDefaultErrorReporter(final Injector2 injector) {
    return BindingFlags.enabled ?
        (DefaultErrorReporter) BindingLookup.lookup(BindingKeys.defaultErrorReporter, injector) :
        injector.getInstance(DefaultErrorReporter.class);
  }

  /* package-private */ static ErrorReporter asErrorReporter(
      final DefaultErrorReporter instance) {
    // Plain upcast: the same object is returned, only typed as the interface.
    ErrorReporter errorReporter = instance;
    return errorReporter;
  }
}
