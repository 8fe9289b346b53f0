/*
 * Registers the camera capture package's dependencies on a module binder. It first declares the
 * modules it depends on, then maps each camera type to a provider instance.
 */
package com.facebook.flash.app.camera.capture;

import com.facebook.auth.annotations.AuthToken;
import com.facebook.auth.viewercontext.ViewerContext;
import com.facebook.auth.viewercontext.ViewerContextManager;
import com.facebook.auth.viewercontext.ViewerContextModule;
import com.facebook.flash.app.concurrent.ExecutorModule;
import com.facebook.flash.app.model.ModelModule;
import com.facebook.flash.common.FlashModule;
import com.facebook.inject.ModuleBinder;
import com.facebook.inject.ServiceModule;
import com.facebook.mobileconfig.inject.MobileConfigModule;

final class CameraBindings {
  /**
   * Provider instances are created once, here at registration. ViewerContext, ViewerContextManager
   * and the auth-token string are all served by providers whose get returns null.
   */
  static void registerBindings(ModuleBinder binder) {
    binder.require(ViewerContextModule.class);
    binder.require(ExecutorModule.class);
    binder.require(ModelModule.class);
    binder.require(FlashModule.class);
    binder.require(ServiceModule.class);
    binder.require(MobileConfigModule.class);
    binder.bind(ViewerContext.class).toProvider(new ViewerContextProvider());
    binder.bind(ViewerContextManager.class).toProvider(new ViewerContextSupplier());
    binder.bind(CameraPlaceholder.class).toProvider(new EmptyCameraProvider());
    binder.bind(BitmapLoader.class).toProvider(new BitmapLoaderProvider());
    binder.bind(CameraController.class).toProvider(new CameraControllerProvider());
    binder.bind(String.class).annotatedWith(AuthToken.class).toProvider(new AuthTokenProvider());
    // Unlike the lines above, this binds the provider class itself, so it can be injected and
    // asked for FlashController instances.
    binder.bindProvider(FlashControllerProvider.class);
  }
}
