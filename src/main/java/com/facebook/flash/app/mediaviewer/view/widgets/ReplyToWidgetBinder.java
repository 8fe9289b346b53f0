/*
 * Declares the dependency wiring for ReplyToWidget: it includes the modules its dependencies come
 * from and binds ReplyToWidgetMembersInjector to inject that widget's members.
 */
package com.facebook.flash.app.mediaviewer.view.widgets;

import com.facebook.flash.app.chat.injection.ChatModule;
import com.facebook.flash.app.chat.text.TextSenderModule;
import com.facebook.flash.app.view.ViewModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

final class ReplyToWidgetBinder {

  /**
   * Called from ReplyToWidgetModule.configure with that module's binder.
   */
  static void bind(final ModuleBinder binder) {
    // Dependencies.
    binder.include(ChatModule.class);
    binder.include(TextSenderModule.class);
    binder.include(ViewModule.class);

    binder.include(FlashModule.class);
    binder.include(ServiceModule.class);

    // Self-binding.
    binder.bindMembers(ReplyToWidget.class).toMembersInjector(new ReplyToWidgetMembersInjector());
  }
}
