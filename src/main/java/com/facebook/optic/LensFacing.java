/*
 * A lens choice; the preview view's attribute value 1 selects FRONT and any other value selects
 * BACK.
 */
package com.facebook.optic;

/**
 * Which camera to open.
 */
public enum LensFacing {
    FRONT,
    BACK
}
