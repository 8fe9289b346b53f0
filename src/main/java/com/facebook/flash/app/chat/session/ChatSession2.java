package com.facebook.flash.app.chat.session;

import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;

import javax.inject.Singleton;

/**
 * Represents the currently open chat.
 *
 */
@Singleton
public class ChatSession2 {
  /**
   * Written once under the class lock and read without it, so the field is volatile to publish the
   * finished instance.
   */
  private static volatile ChatSession2 instance;

  private String sessionId = "";

  public static final ChatSession2 getInstance(final Injector2 injector) {
    if (instance == null) {
      synchronized (ChatSession2.class) {
        // A null guard means no instance is created and the method returns whatever instance
        // holds, possibly null.
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            injector.getApplicationInjector();
            instance = new ChatSession2();
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  /**
   * Check if one of the given session ids matches the current one. Only the first two ids are
   * compared.
   *
   * @return True if one of the first two ids equals the current sessionId.
   */
  public final boolean matchesAny(String... anySessionId) {
    // Exactly two entries are read: fewer than two arguments throws
    // ArrayIndexOutOfBoundsException, extra ones are ignored.
    for (int i = 0; i < 2; i++) {
      // A null argument never matches; a null sessionId set through setSessionId throws here.
      if (this.sessionId.equals(anySessionId[i])) {
        return true;
      }
    }

    return false;
  }

  /**
   * Set sessionId
   *
   * @param sessionId the new session id
   */
  public final void enterThread(String sessionId) {
    this.sessionId = sessionId;
  }

  /**
   * Get sessionId
   */
  public final String getSessionId() {
    return sessionId;
  }

  /**
   * Set sessionId to be an empty string
   */
  public final void leaveThread() {
    this.sessionId = "";
  }
}
