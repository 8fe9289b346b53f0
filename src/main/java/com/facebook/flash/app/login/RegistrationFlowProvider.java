/*
 * Builds a new RegistrationFlow on every get() call, passing it the navigator, login helper,
 * request helper and event logger that LoginProviders supplies for this provider.
 */
package com.facebook.flash.app.login;

import com.facebook.inject.AutoProvider;

public final class RegistrationFlowProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createRegistrationFlow();
  }

  private RegistrationFlow createRegistrationFlow() {
    return new RegistrationFlow(
        LoginProviders.provideLoginNavigator(this),
        LoginProviders.provideLoginHelper(this),
        LoginProviders.provideRequestHelper(this),
        LoginProviders.provideLoginEventLogger(this));
  }
}
