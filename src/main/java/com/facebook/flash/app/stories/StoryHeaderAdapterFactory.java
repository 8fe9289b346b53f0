/*
 * Creates StoryHeaderAdapter instances, combining the caller's story, parent and listeners with an
 * analytics logger that ProviderModule resolves through this factory.
 */
package com.facebook.flash.app.stories;

import com.facebook.flash.app.data.model.ContactThread;
import com.facebook.flash.app.view.list.SectionAdapter;
import com.facebook.inject.AssistedProvider;
import com.facebook.inject.Injector2;

public class StoryHeaderAdapterFactory extends AssistedProvider<StoryHeaderAdapter> {

  public StoryHeaderAdapterFactory() {
  }

  public StoryHeaderAdapterFactory(Injector2 injector) {
    super(injector);
  }

  public final StoryHeaderAdapter createStoryHeaderAdapter(
      ContactThread story,
      SectionAdapter parent,
      StoryClickListener storyActionListener, ChapterClickListener chapterActionListener,
      DeleteListener deleteListener, ViewCountListener viewCountListener,
      ChapterSelectListener chapterSelectListener) {
    // The factory itself is passed as the Injector2, so the logger comes from whatever injector
    // backs this provider.
    return new StoryHeaderAdapter(
        ProviderModule.provideAnalyticsLogger(this), story, parent, storyActionListener, chapterActionListener,
        deleteListener, viewCountListener, chapterSelectListener);
  }

}
