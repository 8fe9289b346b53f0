/*
 * Gates the voice video message feature on config, requiring two flags to be set together.
 * getInstance lazily builds one shared instance from the application injector.
 */
package com.facebook.flash.app.config;

import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.mobileconfig.inject.ShadowConfigReader;

import javax.inject.Singleton;

/**
 * Configuration for Voice Video related usage.
 */
@Singleton
public class VoiceVideoConfig {

  private final ShadowConfigReader mobileConfig;

  public VoiceVideoConfig(ShadowConfigReader mobileConfig) {
    this.mobileConfig = mobileConfig;
  }

  /**
   * Check if voice video message is enabled.
   */
  public final boolean isVoiceVideoMessageEnabled() {
    // Both audioMessageAccountsTarget and qeAudioMessage must be true. Because && short-circuits,
    // the second flag is read only when the first is true.
    return mobileConfig.getBooleanNoExposure(VoiceVideoParams.audioMessageAccountsTarget)
        && mobileConfig.getBooleanNoExposure(VoiceVideoParams.qeAudioMessage);
  }

  private static volatile VoiceVideoConfig instance = null;

  public static final VoiceVideoConfig getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (VoiceVideoConfig.class) {
        // A null guard from enter leaves instance unset.
        ScopeGuard scopeGuard = ScopeGuard.enter(instance, injector);
        if (scopeGuard != null) {
          try {
            Injector injector0 = injector.getApplicationInjector();
            instance = new VoiceVideoConfig(AppModule.getMobileConfig(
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
