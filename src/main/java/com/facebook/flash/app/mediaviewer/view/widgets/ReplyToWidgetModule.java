/*
 * Module for the reply widget. configure delegates to ReplyToWidgetBinder, and the static provider
 * resolves a TextFilterWatcherProvider from the given injector.
 */
package com.facebook.flash.app.mediaviewer.view.widgets;

import com.facebook.flash.app.chat.text.TextFilterWatcherProvider;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

public class ReplyToWidgetModule extends ModuleBase {

  @Override
  protected void configure() {
    ReplyToWidgetBinder.bind(getBinder());
  }

  public static final TextFilterWatcherProvider provideTextFilterWatcherProvider(
      Injector2 injector) {
    // When BindingFlags.enabled is set, the provider comes from the static BindingLookup table;
    // otherwise it comes from injector.getInstance.
    if (BindingFlags.enabled) {
      return (TextFilterWatcherProvider) BindingLookup
          .lookup(BindingKeys.textFilterWatcherProvider, injector);
    } else {
      return injector.getInstance(TextFilterWatcherProvider.class);
    }
  }
}
