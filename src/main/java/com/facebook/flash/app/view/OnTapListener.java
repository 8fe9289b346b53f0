/*
 * Receives tap coordinates, as reported by MotionEvent.getX and getY.
 */
package com.facebook.flash.app.view;

public interface OnTapListener {
	public void onTap(float x, float y);
}
