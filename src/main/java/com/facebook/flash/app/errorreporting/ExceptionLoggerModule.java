/*
 * The ErrorReporter binding points at the ExceptionLogger binding, which is scoped as a singleton,
 * so callers of either type reach that logger.
 */
package com.facebook.flash.app.errorreporting;

import com.facebook.flash.app.logging.ExceptionLogger;
import com.facebook.inject.ModuleBase;

import javax.inject.Singleton;

/**
 * Binds the app's exception reporter: one ExceptionLogger, also under the ErrorReporter type.
 */
public class ExceptionLoggerModule extends ModuleBase {
  @Override
  protected void configure() {
    getBinder().bind(ExceptionLogger.class).inScope(Singleton.class);
    getBinder().bind(ErrorReporter.class).to(ExceptionLogger.class);
  }
}
