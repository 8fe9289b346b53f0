/*
 * Provider bound for ProfilePicResolver. Each get builds a new resolver and passes this provider
 * as the Injector2 to the ProfilePicModule lookups for h, the background ExecutorService, the URL
 * cache and the NetworkExecutor, in the order the constructor takes them.
 */
package com.facebook.flash.app.profilepic;

import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.imagepipeline.f.h;
import com.facebook.inject.AutoProvider;

import java.util.concurrent.ExecutorService;

public final class ProfilePicResolverProvider extends AutoProvider
{
  @Override
  public final Object get()
  {
    return createResolver();
  }

  private ProfilePicResolver createResolver()
  {
    h localH = ProfilePicModule.provideImagePipelineFromInjector(this);
    ExecutorService localExecutorService = ProfilePicModule.provideExecutorService(this);
    ProfilePicUrlCache localProfilePicUrlCache = ProfilePicModule.provideProfilePicUrlCache(this);
    NetworkExecutor localNetworkExecutor = ProfilePicModule.provideNetworkExecutor(this);
    return new ProfilePicResolver(localH, localExecutorService, localProfilePicUrlCache, localNetworkExecutor);
  }
}
