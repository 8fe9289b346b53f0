/*
 * Single-method accessor contract that returns the EffectServiceHost of an engine-backed effect.
 */
package com.facebook.cameracore.mediapipeline.arengineservices.interfaces;

/**
 * Offered by an effect that runs an AR engine, giving the camera the engine's service host.
 */
public interface AREngineServices {
  EffectServiceHost getEffectServiceHost();
}
