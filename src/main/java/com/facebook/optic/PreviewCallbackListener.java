/*
 * Marker interface that declares no methods, so implementers add nothing.
 */
package com.facebook.optic;

public interface PreviewCallbackListener {
}
