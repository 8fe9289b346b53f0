package com.facebook.login;

import android.support.v4.app.Fragment;

import com.facebook.j_2;
import com.facebook.m_2;
import com.facebook.o_2;

import java.util.Collection;

/**
 * A plain stand-in for the outside sign-in SDK's login manager. Signing in through the other
 * service is not available here: a sign-in request is answered at once with an error through the
 * registered callback, and nobody is ever signed in.
 */
public final class i {
  private static final i INSTANCE = new i();

  private m_2 callback;

  private i() {
  }

  public static i a() {
    return INSTANCE;
  }

  /** Drops the registered callback and anything signed in (nothing is). */
  public static void b() {
    INSTANCE.callback = null;
  }

  /** Registers the callback that hears how a sign-in went. */
  public void a(j_2 callbackManager, m_2 callback) {
    // The callback manager is ignored, unlike the SDK's LoginManager.registerCallback, which
    // registers the callback through it.
    this.callback = callback;
  }

  /** Asks to sign in from the fragment; answered with an error, as the service is not here. */
  public void a(Fragment fragment, Collection<String> permissions) {
    m_2 current = callback;
    if (current != null) {
      current.a(new o_2("Signing in with this service is not available."));
    }
  }
}
