/*
 * Member injector that fills a StoryItemView's four dependency fields from ProviderModule, passing
 * itself to each provider call.
 */
package com.facebook.flash.app.story.view;

import com.facebook.inject.MembersInjector;
import com.facebook.flash.app.stories.ProviderModule;

public final class StoryItemViewInjector extends MembersInjector {

  private void injectMembers(StoryItemView instance) {
    // Arguments are matched by position only, so these four provider calls must keep
    // injectDependencies' parameter order.
    instance.injectDependencies(
      instance,
      ProviderModule.provideChapterSource(this),
      ProviderModule.provideConfigStore(this),
      ProviderModule.provideTimeSource(this),
      ProviderModule.provideSessionTracker(this));
  }

  @Override
  public final void injectMembers(Object instance) {
    injectMembers((StoryItemView) instance);
  }

  @Override
  public final boolean equals(Object object) {
    return object instanceof StoryItemViewInjector;
  }
}
