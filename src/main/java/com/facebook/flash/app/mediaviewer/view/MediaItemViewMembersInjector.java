/*
 * Fills a MediaItemView's dependencies: injectMembers resolves fourteen objects through
 * MediaViewerModule's static providers, passing itself as the injector, and hands them all to
 * MediaItemView.injectDependencies in one call.
 */
package com.facebook.flash.app.mediaviewer.view;

import com.facebook.inject.MembersInjector;

public final class MediaItemViewMembersInjector extends MembersInjector {
  @Override
  public final void injectMembers(Object obj) {
    // Any object that is not a MediaItemView fails here with a ClassCastException.
    MediaItemView mediaItemView = (MediaItemView) obj;
    MediaItemView.injectDependencies(mediaItemView, MediaViewerModule.provideDeviceInfo(this), MediaViewerModule.provideMediaDownloadCoordinator(this), MediaViewerModule.provideMediaRepository(this), MediaViewerModule.provideFlashPreferences(this), MediaViewerModule.provideAnalyticsLogger(this), MediaViewerModule.provideClock(this), MediaViewerModule.provideServiceBridge(this), MediaViewerModule.provideNetworkState(this), MediaViewerModule.provideChatBatcher(this), MediaViewerModule.provideExecutorService(this), MediaViewerModule.provideDownloadAnalyticsLogger(this), MediaViewerModule.provideAldrinClient(this), MediaViewerModule.provideCounterStore(this), MediaViewerModule.provideOperationsEngine(this));
  }

  @Override
  public final boolean equals(Object obj) {
    // Every instance compares equal to every other, since the class holds no state.
    return obj instanceof MediaItemViewMembersInjector;
  }
}
