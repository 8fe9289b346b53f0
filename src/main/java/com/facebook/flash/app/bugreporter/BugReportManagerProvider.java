/*
 * Returns what BugReportManager.getInstance builds or already holds, passing itself as the
 * injector.
 */
package com.facebook.flash.app.bugreporter;

import com.facebook.inject.AutoProvider;

/**
 * Gives the shared BugReportManager.
 */
public final class BugReportManagerProvider extends AutoProvider {
  @Override
  public Object get() {
    return BugReportManager.getInstance(this);
  }
}
