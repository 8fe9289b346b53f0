package com.facebook.flash.app.profilepic;

import java.util.concurrent.ExecutorService;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.imagepipeline.f.h;
import com.facebook.inject.Injector2;
import com.facebook.inject.ModuleBase;
import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;

/**
 * Configures the profile-picture bindings and offers static methods that the providers and members
 * injectors call to get each dependency. Every method that takes an Injector2 follows one pattern:
 * when BindingFlags.enabled is set, it resolves a BindingKeys constant through BindingLookup;
 * otherwise it asks the injector for the class. The two h methods without an injector return
 * com.facebook.drawee.h.a.b_2.b() directly.
 */
public class ProfilePicModule extends ModuleBase
{
  /**
   * Used by ImagePipelineProvider and by provideImagePipeline below.
   */
  static h provideImagePipelineInstance()
  {
    return com.facebook.drawee.h.a.b_2.b();
  }

  @Override
  protected void configure()
  {
    // All bindings are declared in ProfilePicBindings.bind.
    ProfilePicBindings.bind(getBinder());
  }

  /**
   * Returns the ConnectivityMonitor that ProfilePicUpdater asks for the current user id.
   */
  public static final ConnectivityMonitor provideUserSession(Injector2 paramInjector2)
  {
    if (BindingFlags.enabled)
      return (ConnectivityMonitor)BindingLookup.lookup(BindingKeys.CONNECTIVITY_MONITOR, paramInjector2);
    return paramInjector2.getInstance(ConnectivityMonitor.class);
  }

  public static final h provideImagePipeline()
  {
    return provideImagePipelineInstance();
  }

  public static final NetworkExecutor provideNetworkExecutor(Injector2 paramInjector2)
  {
    if (BindingFlags.enabled)
      return (NetworkExecutor)BindingLookup.lookup(BindingKeys.NETWORK_EXECUTOR, paramInjector2);
    return paramInjector2.getInstance(NetworkExecutor.class);
  }

  public static final ProfilePicUrlCache provideProfilePicUrlCache(Injector2 paramInjector2)
  {
    if (BindingFlags.enabled)
      return (ProfilePicUrlCache)BindingLookup.lookup(BindingKeys.PROFILE_PIC_URL_CACHE, paramInjector2);
    return paramInjector2.getInstance(ProfilePicUrlCache.class);
  }

  public static final ExecutorService provideExecutorService(Injector2 paramInjector2)
  {
    if (BindingFlags.enabled)
      return (ExecutorService)BindingLookup.lookup(BindingKeys.BACKGROUND_EXECUTOR_SERVICE, paramInjector2);
    // The fallback lookup is qualified with BackgroundExecutor, the same qualifier the
    // ProfilePicResolver constructor puts on its executor.
    return paramInjector2.getInstance(ExecutorService.class, BackgroundExecutor.class);
  }

  public static final h provideImagePipelineFromInjector(Injector2 paramInjector2)
  {
    if (BindingFlags.enabled)
      return (h)BindingLookup.lookup(BindingKeys.IMAGE_PIPELINE, paramInjector2);
    // ProfilePicResolver.create and ProfilePicResolverProvider get their h from here.
    return paramInjector2.getInstance(h.class);
  }

  public static final ProfilePicResolver provideProfilePicResolver(Injector2 paramInjector2)
  {
    if (BindingFlags.enabled)
      return (ProfilePicResolver)BindingLookup.lookup(BindingKeys.PROFILE_PIC_RESOLVER, paramInjector2);
    return paramInjector2.getInstance(ProfilePicResolver.class);
  }

  /**
   * Returns the AuthSession that ProfilePictureDrawee uses to subscribe to and cancel its picture
   * loads.
   */
  public static final AuthSession provideImageFetcher(Injector2 paramInjector2)
  {
    if (BindingFlags.enabled)
      return (AuthSession)BindingLookup.lookup(BindingKeys.AUTH_SESSION, paramInjector2);
    return paramInjector2.getInstance(AuthSession.class);
  }

  /**
   * Used by GroupProfilePictureDraweeMembersInjector to fill dataStore.
   */
  public static final ContactManager provideContactStore(Injector2 paramInjector2)
  {
    if (BindingFlags.enabled)
      return (ContactManager)BindingLookup.lookup(BindingKeys.CONTACT_MANAGER, paramInjector2);
    return paramInjector2.getInstance(ContactManager.class);
  }
}
