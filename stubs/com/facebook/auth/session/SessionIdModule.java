package com.facebook.auth.session;

import com.facebook.inject.ModuleBase;

/**
 * A small replacement for the outside module of the session id. The app's own AppConfig
 * gives the session id, so this one binds nothing.
 */
public class SessionIdModule extends ModuleBase {
  @Override
  protected void configure() {
  }
}
