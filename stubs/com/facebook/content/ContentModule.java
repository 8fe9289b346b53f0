package com.facebook.content;

import com.facebook.inject.ModuleBase;

/**
 * A small replacement for the outside content module that the invite and service modules
 * install. The app binds what it uses from it itself, so this one binds nothing.
 */
public class ContentModule extends ModuleBase {
  @Override
  protected void configure() {
  }
}
