/*
 * Plain int constants in a class that cannot be instantiated; DEFAULT is zero, so an int field
 * that was never set reads as DEFAULT.
 */
package com.facebook.cameracore.controller;

/**
 * What the controller is set up for. Outside PHOTO, a preview start also prepares recording.
 */
public final class CameraMode {
    public static final int DEFAULT = 0;
    public static final int PHOTO = 1;
    public static final int VIDEO = 2;

    private CameraMode() {
    }
}
