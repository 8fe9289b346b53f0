/*
 * Lets an implementing container answer, with one boolean per axis, whether it scrolls on its own.
 */
package com.facebook.flash.app.view;

/**
 * Tells a container whether a gesture inside it scrolls something of its own, so that the pager
 * around it leaves the gesture alone.
 */
public interface ScrollController {
    boolean canScrollHorizontally();

    boolean canScrollVertically();
}
