package com.facebook.auth.viewercontext;

import com.facebook.inject.ModuleBase;

/**
 * A small replacement for the outside module of the viewer context. The app binds the
 * ViewerContext and ViewerContextManager keys itself, so this one binds nothing.
 */
public class ViewerContextModule extends ModuleBase {
  @Override
  protected void configure() {
  }
}
