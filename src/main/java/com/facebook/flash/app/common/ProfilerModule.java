/*
 * configure adds nothing to the binder, so installing this module leaves the graph's bindings
 * unchanged.
 */
package com.facebook.flash.app.common;

import com.facebook.inject.ModuleBase;

/**
 * The module of the start-up timers. Profiler keeps its timers in static state and takes its
 * logger through Profiler.setLogger, so the module binds nothing of its own.
 */
public class ProfilerModule extends ModuleBase {

  @Override
  protected void configure() {
  }
}
