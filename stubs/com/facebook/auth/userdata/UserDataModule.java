package com.facebook.auth.userdata;

import com.facebook.inject.ModuleBase;

/**
 * A small replacement for the outside module that modules adding a {@link UserDataCleaner}
 * require. The cleaners are added by those modules, so this one binds nothing.
 */
public class UserDataModule extends ModuleBase {
  @Override
  protected void configure() {
  }
}
