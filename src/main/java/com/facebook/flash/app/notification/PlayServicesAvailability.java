/*
 * Result of the Play Services check that decides launch or finish.
 */
package com.facebook.flash.app.notification;

public enum PlayServicesAvailability {
    AVAILABLE,
    ERROR_RESOLVABLE,
    NOT_AVAILABLE
}
