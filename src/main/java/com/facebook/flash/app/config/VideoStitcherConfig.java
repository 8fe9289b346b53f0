/*
 * Decides whether video stitching should go to the server by combining two config flags with the
 * device's API level. getInstance lazily builds one shared instance from the application injector.
 */
package com.facebook.flash.app.config;

import android.os.Build;

import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

import javax.inject.Singleton;

/**
 * Video stitcher config wrapper.
 */
@Singleton
public class VideoStitcherConfig {

  private static final String TAG = VideoStitcherConfig.class.getSimpleName();

  private final ShadowConfigReader mobileConfig;

  public VideoStitcherConfig(ShadowConfigReader mobileConfig) {
    this.mobileConfig = mobileConfig;
  }

  public final boolean isServerVideoStitcherEnabled() {

    // The useServerVideoStitcher flag applies only below API level 18, while
    // testUseServerVideoStitcher forces true on any level. For example, the first flag on at API
    // 21 with the test flag off gives false, and the test flag on gives true regardless.
    final boolean useServerStitcher =
        ((mobileConfig.getBooleanNoExposure(VideoStitcherParams.useServerVideoStitcher))
        && Build.VERSION.SDK_INT < 18)
        || mobileConfig.getBooleanNoExposure(VideoStitcherParams.testUseServerVideoStitcher);

    return useServerStitcher;
  }

  private static volatile VideoStitcherConfig instance = null;

  public static final VideoStitcherConfig getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (VideoStitcherConfig.class) {
        // A null guard skips construction.
        ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
        if (scopeGuard != null) {
          try {
            Injector injector0 = injector.getApplicationInjector();
            instance = new VideoStitcherConfig(AppModule.getMobileConfig(
                injector0));
          } finally {
            scopeGuard.exit();
          }
        }
      }
    }
    return instance;
  }
}
