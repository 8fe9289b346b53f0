/*
 * Supplies a newly built AuthRepository on every get, passing each LoginProviders value in the
 * constructor's parameter order with this provider as the lookup source.
 */
package com.facebook.flash.app.login;

import com.facebook.inject.AutoProvider;

/**
 * Creates {@link AuthRepository} instances from the injector.
 */
public final class AuthRepositoryProvider extends AutoProvider {

  @Override
  public final AuthRepository get() {
    return new AuthRepository(
        LoginProviders.provideContext(this),
        LoginProviders.provideNetworkExecutor(this),
        LoginProviders.provideBackgroundExecutor(this),
        LoginProviders.provideDefaultExecutor(this),
        LoginProviders.provideLoginPreferences(this),
        LoginProviders.provideSettings(this),
        LoginProviders.provideModuleSet(this),
        LoginProviders.provideScheduler(this));
  }
}
