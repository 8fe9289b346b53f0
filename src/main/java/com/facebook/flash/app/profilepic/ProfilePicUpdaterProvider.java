/*
 * Provider bound for ProfilePicUpdater; each get builds a new updater and passes this provider as
 * the Injector2 to the ProfilePicModule lookups for the ConnectivityMonitor, the NetworkExecutor
 * and the URL cache.
 */
package com.facebook.flash.app.profilepic;

import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.AutoProvider;

public final class ProfilePicUpdaterProvider extends AutoProvider
{
  @Override
  public final Object get()
  {
    return createUpdater();
  }

  private ProfilePicUpdater createUpdater()
  {
    ConnectivityMonitor localConnectivityMonitor = ProfilePicModule.provideUserSession(this);
    NetworkExecutor localNetworkExecutor = ProfilePicModule.provideNetworkExecutor(this);
    ProfilePicUrlCache localProfilePicUrlCache = ProfilePicModule.provideProfilePicUrlCache(this);
    return new ProfilePicUpdater(localConnectivityMonitor, localNetworkExecutor, localProfilePicUrlCache);
  }
}
