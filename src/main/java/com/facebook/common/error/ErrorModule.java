package com.facebook.common.error;

import com.facebook.inject.ModuleBase;

/**
 * Binding module for {@link ErrorReporter}
 */
public class ErrorModule extends ModuleBase {

  /**
   * Installs only the requirement; no reporter is bound here.
   */
  @Override
  protected void configure() {
    ErrorModuleBindings.bind(getBinder());
  }
}
