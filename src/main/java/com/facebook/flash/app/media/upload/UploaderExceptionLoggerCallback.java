/*
 * Future callback that ignores successful results and sends any failure both to the error log and
 * to the error reporter under the "uploader" key.
 */
package com.facebook.flash.app.media.upload;

import com.facebook.debug.log.Logger;
import com.facebook.flash.app.errorreporting.ErrorReporter;
import com.google.common.util.concurrent.FutureCallback;

public class UploaderExceptionLoggerCallback implements FutureCallback<Object> {

  private ErrorReporter errorReporter;

  public UploaderExceptionLoggerCallback(ErrorReporter errorReporter) {
    this.errorReporter = errorReporter;
  }

  @Override
  public final void onFailure(Throwable t) {
    Logger.error(
      UploaderExceptionLoggerCallback.class,
      "uncaught uploader exception",
      t);

    errorReporter.report("uploader", t);
  }

  @Override
  public final void onSuccess(Object result) {
    // do nothing
  }
}
