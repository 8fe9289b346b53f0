/*
 * Injection module for the media viewer. configure registers MediaViewerBindings. The four static
 * provide methods fetch the fragment's dependencies for FullscreenMediaViewerMembersInjector. Each
 * one uses the keyed BindingLookup table when BindingFlags.enabled is true, and otherwise asks the
 * injector by class.
 */
package com.facebook.flash.app.mediaviewer;

import com.facebook.flash.app.data.FlashDataManager;
import com.facebook.flash.app.data.ThreadManager;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

public class MediaViewerModule extends ModuleBase
{
  @Override
  protected void configure()
  {
    MediaViewerBindings.registerBindings(getBinder());
  }

  public static final ProfilePicManager provideViewTracker(Injector2 injector)
  {
    // The cast relies on BindingKeys.profilePicManager resolving to a ProfilePicManager. The other
    // three methods follow the same pattern with their own keys.
    return BindingFlags.enabled ? (ProfilePicManager) BindingLookup.get(BindingKeys.profilePicManager, injector) : injector.getInstance(ProfilePicManager.class);
  }

  public static final MediaViewerCache provideMediaCache(Injector2 injector)
  {
    return BindingFlags.enabled ? (MediaViewerCache) BindingLookup.get(BindingKeys.mediaViewerCache, injector) : injector.getInstance(MediaViewerCache.class);
  }

  public static final FlashDataManager provideThreadManager(Injector2 injector)
  {
    return BindingFlags.enabled ? (FlashDataManager) BindingLookup.get(BindingKeys.flashDataManager, injector) : injector.getInstance(FlashDataManager.class);
  }

  public static final ThreadManager provideDataStore(Injector2 injector)
  {
    return BindingFlags.enabled ? (ThreadManager) BindingLookup.get(BindingKeys.threadManager, injector) : injector.getInstance(ThreadManager.class);
  }
}
