/*
 * Changes the current user's profile picture on the server, by removal, by the import_from_fb
 * action or by a bitmap upload, and returns the server's response future. Each change first writes
 * an empty string to ProfilePicUrlCache under the user's id. The next ProfilePicResolver.resolve
 * for that id then fails isDirectlyLoadable and asks the server instead of using the old URL.
 * clearCache wipes every cached entry.
 */
package com.facebook.flash.app.profilepic;

import android.graphics.Bitmap;

import com.facebook.flash.app.network.UpdateProfilePicResponse;
import com.facebook.flash.common.BitmapUtil;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector2;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.ListenableFuture;

public class ProfilePicUpdater
{
  private final ConnectivityMonitor user;
  private final NetworkExecutor networkExecutor;
  private final ProfilePicUrlCache urlCache;

  public static final ProfilePicUpdater create(Injector2 paramInjector2)
  {
    ConnectivityMonitor localConnectivityMonitor = ProfilePicModule.provideUserSession(paramInjector2);
    NetworkExecutor localNetworkExecutor = ProfilePicModule.provideNetworkExecutor(paramInjector2);
    ProfilePicUrlCache localProfilePicUrlCache = ProfilePicModule.provideProfilePicUrlCache(paramInjector2);
    return new ProfilePicUpdater(localConnectivityMonitor, localNetworkExecutor, localProfilePicUrlCache);
  }

  public ProfilePicUpdater(ConnectivityMonitor paramConnectivityMonitor, NetworkExecutor paramNetworkExecutor, ProfilePicUrlCache paramProfilePicUrlCache)
  {
    this.user = paramConnectivityMonitor;
    this.networkExecutor = paramNetworkExecutor;
    this.urlCache = paramProfilePicUrlCache;
  }

  public final ListenableFuture<UpdateProfilePicResponse> removeProfilePic()
  {
    // The cache entry is blanked before the request is sent, so it stays blank even if the request
    // then fails.
    this.urlCache.putUrl(this.user.getUserId(), "");
    return this.networkExecutor.fetchAsync("update_user_profile_pic", ImmutableMap.of("method", "post", "action", "remove"), UpdateProfilePicResponse.class);
  }

  public final ListenableFuture<UpdateProfilePicResponse> importFromFacebook()
  {
    this.urlCache.putUrl(this.user.getUserId(), "");
    return this.networkExecutor.fetchAsync("update_user_profile_pic", ImmutableMap.of("method", "post", "action", "import_from_fb"), UpdateProfilePicResponse.class);
  }

  public final ListenableFuture<UpdateProfilePicResponse> uploadProfilePic(Bitmap paramBitmap)
  {
    this.urlCache.putUrl(this.user.getUserId(), "");
    // The bitmap is passed through BitmapUtil.scale with 100 by 100 and uploaded under the name
    // source.
    return this.networkExecutor.uploadImageAsync("upload_user_profile_pic", BitmapUtil.scale(paramBitmap, 100, 100), "source", UpdateProfilePicResponse.class);
  }

  public final void clearCache()
  {
    // Removes every user's URL and fetch time, not only the current user's.
    this.urlCache.clearAll();
  }
}
