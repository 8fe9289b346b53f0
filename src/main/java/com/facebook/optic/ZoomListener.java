package com.facebook.optic;

/**
 * Declares no methods, so implementations have nothing to override.
 */
public interface ZoomListener {
}
