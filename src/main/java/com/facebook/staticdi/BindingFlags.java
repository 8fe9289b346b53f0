/*
 * Exposes a single true value under many constant names, each copied from enabled, so all of them
 * always agree.
 */
package com.facebook.staticdi;

/**
 * Whether the accessors of the modules look bindings up by id (BindingLookup) instead of asking
 * the injector by type. One switch; the callers know it under several names.
 */
public final class BindingFlags {
  /**
   * Each field is a compile-time constant, so Java inlines its value into callers when they are
   * compiled; a change here reaches only callers recompiled afterwards.
   */
  public static final boolean enabled = true;
  public static final boolean ENABLED = enabled;
  public static final boolean USE_STATIC_DI = enabled;
  public static final boolean STATIC_DI_ENABLED = enabled;
  public static final boolean useStaticLookup = enabled;
  public static final boolean useStaticBindings = enabled;
  public static final boolean USE_LOOKUP = enabled;
  public static final boolean useStaticDi = enabled;
  public static final boolean USE_STATIC_BINDINGS = enabled;
  public static final boolean USE_BINDING_KEYS = enabled;
  public static final boolean USE_STATIC_LOOKUP = enabled;
  public static final boolean staticBindingsEnabled = enabled;
  public static final boolean useBindingIds = enabled;

  private BindingFlags() {
  }
}
