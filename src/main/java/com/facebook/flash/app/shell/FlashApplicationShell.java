/*
 * Application shell that records when it is attached, names the class it delegates to, and hands
 * that delegate out as the injector.
 */
package com.facebook.flash.app.shell;

import android.content.Context;

import com.facebook.common.process.ProcessUtil;
import com.facebook.inject.HasInjector;
import com.facebook.liblite.app.shell.ApplicationShell;

public class FlashApplicationShell extends ApplicationShell implements HasInjector {

  public long startNanos = 0;

  @Override
  protected void attachBaseContext(Context context) {
    // Taken before the base attach runs, so the timestamp includes that work.
    startNanos = System.nanoTime();
    super.attachBaseContext(context);
  }

  @Override
  protected final String getDelegateClassName() {
    return "com.facebook.flash.app.FlashApplication";
  }

  @Override
  protected final boolean isMainProcess() {
    return ProcessUtil.isMainProcess();
  }

  @Override
  public final Object getInjector() {
    return delegate;
  }
}
