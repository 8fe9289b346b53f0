/*
 * Supplies the ViewerContext to injection by passing each get through to
 * ServiceModule.viewerContext, with no caching of its own.
 */
package com.facebook.inject;

import com.facebook.auth.viewercontext.ViewerContext;

public final class ViewerContextProvider extends AutoProvider {
  @Override
  public final Object get() {
    return viewerContext();
  }

  private static ViewerContext viewerContext() {
    // Delegates to ServiceModule.viewerContext, which throws when called directly.
    return ServiceModule.viewerContext();
  }
}
