/*
 * Reports that a focus point was set, with a kind code.
 */
package com.facebook.optic;

import android.graphics.Point;

public interface FocusPointListener {
    public void onFocusPointSet(final int kind, final Point point);
}
