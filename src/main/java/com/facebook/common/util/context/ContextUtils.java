/*
 * Two static walks down getBaseContext from a given context. Each stops at a non-wrapper, at a
 * wrapper that returns itself, or at a null base. One searches by type; the other stops at the
 * first Activity, Service or Application.
 */
package com.facebook.common.util.context;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Walks the chain of ContextWrappers around a context.
 */
public final class ContextUtils {

  private ContextUtils() {}

  /**
   * The first context in the chain, starting with the given one, that is an instance of type;
   * null if there is none.
   */
  public static <T> T findContextOfType(Context context, Class<? extends T> type) {
    Context current = context;
    // A null context, or a null base reached below, ends the loop and the method returns null.
    while (current != null) {
      if (type.isInstance(current)) {
        return type.cast(current);
      }
      if (!(current instanceof ContextWrapper)) {
        break;
      }
      Context base = ((ContextWrapper) current).getBaseContext();
      // A wrapper whose base is itself would loop forever, so the walk stops there.
      if (base == current) {
        break;
      }
      current = base;
    }
    return null;
  }

  /**
   * Strips the plain wrappers (such as a theme wrapper) off a context, down to the Activity,
   * Service or Application under them, or to the innermost context.
   */
  public static Context unwrap(Context context) {
    Context current = context;
    while (current instanceof ContextWrapper
        && !(current instanceof Activity)
        && !(current instanceof Service)
        && !(current instanceof Application)) {
      Context base = ((ContextWrapper) current).getBaseContext();
      // On a null or self-referencing base the current context is returned; a null input skips the
      // loop and comes back as null.
      if (base == null || base == current) {
        break;
      }
      current = base;
    }
    return current;
  }
}
