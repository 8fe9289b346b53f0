/*
 * Supplies an AccountManager on each get by passing the context SystemServiceLocator.getContext
 * returns for this provider to getAccountManager.
 */
package com.facebook.common.systemservice;

import android.accounts.AccountManager;

import com.facebook.inject.AutoProvider;

public final class AccountManagerProvider extends AutoProvider<AccountManager> {

  private AccountManager createAccountManager() {
    return SystemServiceLocator.getAccountManager(SystemServiceLocator.getContext(this));
  }

  @Override
  public final AccountManager get() {
    return createAccountManager();
  }
}
