package com.facebook.optic;

/**
 * Declares no methods; serves only as a shared callback type.
 */
public interface CameraCallback {
}
