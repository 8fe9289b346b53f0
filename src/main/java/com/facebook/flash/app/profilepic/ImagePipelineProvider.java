/*
 * Provider bound for h in ProfilePicBindings; each get returns
 * ProfilePicModule.provideImagePipelineInstance() and reads no injected state.
 */
package com.facebook.flash.app.profilepic;

import com.facebook.imagepipeline.f.h;
import com.facebook.inject.AutoProvider;

public final class ImagePipelineProvider extends AutoProvider
{
  @Override
  public final Object get()
  {
    return createImagePipeline();
  }

  private static h createImagePipeline()
  {
    return ProfilePicModule.provideImagePipelineInstance();
  }
}
