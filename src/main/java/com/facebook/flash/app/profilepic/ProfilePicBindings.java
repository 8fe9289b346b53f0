package com.facebook.flash.app.profilepic;

import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.data.DataModule;
import com.facebook.flash.app.data.model.ModelModule;
import com.facebook.flash.app.network.FlashNetworkModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.imagepipeline.f.h;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;

/**
 * Registers the profile-picture dependencies with a ModuleBinder: the seven modules they require,
 * providers for the resolver, the updater, the URL cache and h, and members injectors for the two
 * picture views. ProfilePicModule.configure calls bind.
 */
final class ProfilePicBindings
{
  static void bind(ModuleBinder paramModuleBinder)
  {
    paramModuleBinder.require(DataModule.class);
    paramModuleBinder.require(ModelModule.class);
    paramModuleBinder.require(ExecutorModule.class);
    paramModuleBinder.require(FlashNetworkModule.class);
    paramModuleBinder.require(FlashModule.class);
    paramModuleBinder.require(FlashServiceNetworkModule.class);
    paramModuleBinder.require(ServiceModule.class);
    paramModuleBinder.bind(ProfilePicResolver.class).toProvider(new ProfilePicResolverProvider());
    paramModuleBinder.bind(ProfilePicUpdater.class).toProvider(new ProfilePicUpdaterProvider());
    // Only this binding is given the Singleton scope.
    paramModuleBinder.bind(ProfilePicUrlCache.class).toProvider(new ProfilePicUrlCacheProvider()).inScope(javax.inject.Singleton.class);
    paramModuleBinder.bind(h.class).toProvider(new ImagePipelineProvider());
    // GroupProfilePictureDrawee and ProfilePictureDrawee call Injector.inject with their own class
    // in their constructors; these lines name the injector used for each class.
    paramModuleBinder.bindMembers(GroupProfilePictureDrawee.class).toInjector(new GroupProfilePictureDraweeMembersInjector());
    paramModuleBinder.bindMembers(ProfilePictureDrawee.class).toInjector(new ProfilePictureDraweeMembersInjector());
  }
}
