/*
 * Fills StoriesFragment's injected fields. injectMembers casts the object and passes fourteen
 * ProviderModule results, in signature order, to StoriesFragment.injectDependencies.
 */
package com.facebook.flash.app.stories;

import com.facebook.inject.MembersInjector;

public final class StoriesFragmentInjector extends MembersInjector {

  @Override
  public final void injectMembers(Object object) {
    // Any object that is not a StoriesFragment throws ClassCastException here.
    injectFragment((StoriesFragment) object);
  }

  private void injectFragment(StoriesFragment object) {
    StoriesFragment.injectDependencies(
        object,
        ProviderModule.provideLazyStoryStore(this),
        ProviderModule.provideMediaCache(this),
        ProviderModule.provideAnalyticsLogger(this),
        ProviderModule.provideStoryProvider(this),
        ProviderModule.provideTimeSource(this),
        ProviderModule.provideChapterSource(this),
        ProviderModule.provideFriendsProvider(this),
        ProviderModule.provideFriendsManager(this),
        ProviderModule.provideStoryRecorder(this),
        ProviderModule.provideStoryHeaderAdapterFactory(this),
        ProviderModule.provideStoryListListener(this),
        ProviderModule.provideChapterStore(this),
        ProviderModule.provideNotificationStore(this),
        ProviderModule.provideTrackingClient(this));
  }

  @Override
  public boolean equals(Object obj) {
    // Equality is by type only, so all instances of this injector compare equal.
    return (obj instanceof StoriesFragmentInjector);
  }
}
