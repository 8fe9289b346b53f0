/*
 * Callback fired by SwipeDismissController once its slide-out animation finishes.
 */
package com.facebook.flash.app.view;

public interface OnSettledListener {

    void onSettled();
}
