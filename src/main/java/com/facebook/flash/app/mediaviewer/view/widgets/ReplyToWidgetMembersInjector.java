/*
 * Fills ReplyToWidget's injected field by casting the target and setting watcherProvider through
 * ReplyToWidgetModule, passing itself as the injector.
 */
package com.facebook.flash.app.mediaviewer.view.widgets;

import com.facebook.inject.MembersInjector;

public final class ReplyToWidgetMembersInjector extends MembersInjector {

  @Override
  public final void injectMembers(Object o) {
    // Any other type throws ClassCastException.
    injectWidget((ReplyToWidget) o);
  }

  private void injectWidget(com.facebook.flash.app.mediaviewer.view.widgets.ReplyToWidget instance) {
    ReplyToWidget.setWatcherProvider(instance, ReplyToWidgetModule.provideTextFilterWatcherProvider(this));
  }

  @Override
  public final boolean equals(Object o) {
    // Instances hold no state, so they are all equal.
    return o instanceof ReplyToWidgetMembersInjector;
  }
}
