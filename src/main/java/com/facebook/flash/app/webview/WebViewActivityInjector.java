/*
 * Fills in WebViewActivity's user-agent provider from WebViewModule using this injector; equals
 * treats all instances of this class as equal.
 */
package com.facebook.flash.app.webview;

import com.facebook.inject.MembersInjector;

public final class WebViewActivityInjector extends MembersInjector {
  @Override
  public void injectMembers(Object object) {
    inject((WebViewActivity) object);
  }

  private void inject(WebViewActivity webViewActivity) {
    WebViewActivity.injectUserAgentProvider(webViewActivity, WebViewModule.provideUserAgentProvider(this));
  }

  public boolean equals(Object o) {
    return o instanceof WebViewActivityInjector;
  }
}
