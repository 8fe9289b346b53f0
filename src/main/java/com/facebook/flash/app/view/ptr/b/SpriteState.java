/*
 * Frame index, position and rotation in degrees that update writes and draw reads.
 */
package com.facebook.flash.app.view.ptr.b;

import android.graphics.Point;

public final class SpriteState {
    public final Point position = new Point();

    public float rotation;

    public int frame;
}
