/*
 * Provider over the raw AutoProvider type, so get returns Object; each call yields whatever
 * ServiceModule.alternateViewerContext returns.
 */
package com.facebook.inject;

import com.facebook.auth.viewercontext.ViewerContext;

public final class AlternateViewerContextProvider extends AutoProvider {
  @Override
  public final Object get() {
    return alternateViewerContext();
  }

  private static ViewerContext alternateViewerContext() {
    // Delegates to ServiceModule.alternateViewerContext, which throws when called directly.
    return ServiceModule.alternateViewerContext();
  }
}
