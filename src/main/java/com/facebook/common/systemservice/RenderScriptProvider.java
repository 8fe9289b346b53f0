/*
 * Creates a RenderScript from the context resolved for this provider through
 * SystemServiceLocator.createRenderScript; its binding is Singleton, so this runs once.
 */
package com.facebook.common.systemservice;

import android.renderscript.RenderScript;

import com.facebook.inject.AutoProvider;

public final class RenderScriptProvider extends AutoProvider<RenderScript> {

  private RenderScript createRenderScript() {
    return SystemServiceLocator.createRenderScript(SystemServiceLocator.getContext(this));
  }

  @Override
  public final RenderScript get() {
    return createRenderScript();
  }
}
