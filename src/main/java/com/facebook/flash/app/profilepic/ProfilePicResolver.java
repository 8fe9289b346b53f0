package com.facebook.flash.app.profilepic;

import android.net.Uri;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.network.ProfilePic;
import com.facebook.flash.app.network.ProfilePicResponse;
import com.facebook.flash.common.RequestParams;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.imagepipeline.f.h;
import com.facebook.inject.Injector2;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.ExecutorService;

/**
 * Turns a user id into a picture Uri asynchronously: resolve returns a future at once and does the
 * work on the background executor. If isDirectlyLoadable accepts the URL cached in
 * ProfilePicUrlCache, that URL is used. Otherwise a synchronous server request fetches the URL and
 * writes it back to the cache, and then the future completes. ProfilePictureDrawee consumes these
 * futures.
 */
public class ProfilePicResolver
{
  private final h imagePipeline;
  final NetworkExecutor networkExecutor;
  private final ExecutorService executor;
  final ProfilePicUrlCache urlCache;

  /**
   * Gets the dependencies in the same order as ProfilePicResolverProvider does.
   */
  public static final ProfilePicResolver create(Injector2 paramInjector2)
  {
    h localH = ProfilePicModule.provideImagePipelineFromInjector(paramInjector2);
    ExecutorService localExecutorService = ProfilePicModule.provideExecutorService(paramInjector2);
    ProfilePicUrlCache localProfilePicUrlCache = ProfilePicModule.provideProfilePicUrlCache(paramInjector2);
    NetworkExecutor localNetworkExecutor = ProfilePicModule.provideNetworkExecutor(paramInjector2);
    return new ProfilePicResolver(localH, localExecutorService, localProfilePicUrlCache, localNetworkExecutor);
  }

  public ProfilePicResolver(h paramH, @BackgroundExecutor ExecutorService paramExecutorService, ProfilePicUrlCache paramProfilePicUrlCache, NetworkExecutor paramNetworkExecutor)
  {
    this.imagePipeline = paramH;
    this.executor = paramExecutorService;
    this.urlCache = paramProfilePicUrlCache;
    this.networkExecutor = paramNetworkExecutor;
  }

  public final ListenableFuture<Uri> resolve(final String paramString)
  {
    // Completed on the executor thread, with a Uri, with null, or with an exception.
    final SettableFuture<Uri> localFuture = SettableFuture.create();
    this.executor.execute(new Runnable()
    {
      @Override
      public final void run()
      {
        try
        {
          // An id with no cached entry yields "", which isDirectlyLoadable rejects, so a first
          // lookup always goes to the server.
          String localUrl = urlCache.getUrl(paramString);
          if (isDirectlyLoadable(localUrl))
          {
            localFuture.set(Uri.parse(localUrl));
          }
          else
          {
            // Cached URL is not in the image pipeline, ask the server for it
            ProfilePic[] localPictures = networkExecutor.fetchSync("resolve_user_profile_pic", RequestParams.of("user_ids", ImmutableList.of(paramString)).put("size", "small").build(), ProfilePicResponse.class).getProfile_pictures();
            // Only exactly one result is accepted. A null array, zero pictures or several pictures
            // store null under the id and complete the future with null, which
            // ProfilePictureDrawee shows as the blank picture.
            if ((localPictures != null) && (localPictures.length == 1))
            {
              ProfilePic localPic = localPictures[0];
              urlCache.putUrl(paramString, localPic.getUrl());
              localFuture.set(Uri.parse(localPic.getUrl()));
            }
            else
            {
              urlCache.putUrl(paramString, null);
              localFuture.set((Uri)null);
            }
          }
        }
        catch (Exception localException)
        {
          // Any exception fails the future instead of escaping into the executor; when the request
          // itself throws, the cache is left untouched.
          localFuture.setException(localException);
        }
      }
    });
    // Returned without waiting for the runnable.
    return localFuture;
  }

  /**
   * Returns false for an empty string; otherwise true when h.a or h.b returns true for the parsed
   * Uri. For example, the "" of a cache miss gives false.
   */
  final boolean isDirectlyLoadable(String paramString)
  {
    Uri localUri = Uri.parse(paramString);
    return (!Strings.isNullOrEmpty(paramString)) && ((this.imagePipeline.a(localUri)) || (this.imagePipeline.b(localUri)));
  }
}
