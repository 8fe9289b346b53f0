/*
 * Registers the web view bindings and resolves the user-agent provider in one of two ways: by key
 * through BindingLookup when BindingFlags.enabled is set, or otherwise by class from the injector.
 */
package com.facebook.flash.app.webview;

import com.facebook.flash.app.config.ServerConfig;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

public class WebViewModule extends ModuleBase {
  @Override
  protected void configure() {
    WebViewBindings.bind(getBinder());
  }

  public static final ServerConfig provideUserAgentProvider(final Injector2 injector) {
    return BindingFlags.enabled ? (ServerConfig) BindingLookup.lookup(BindingKeys.USER_AGENT_PROVIDER, injector)
        : injector.getInstance(ServerConfig.class);
  }

}
