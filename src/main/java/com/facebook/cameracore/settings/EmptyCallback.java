/*
 * Interface with no methods; CameraCoreHolder keeps one anonymous instance of it.
 */
package com.facebook.cameracore.settings;

public interface EmptyCallback {}
