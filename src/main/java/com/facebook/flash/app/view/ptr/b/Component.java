/*
 * Layer contract: setSize and init prepare a layer, draw renders one frame from time and scroll
 * state, and reset restarts timing.
 */
package com.facebook.flash.app.view.ptr.b;

import android.content.Context;
import android.graphics.Canvas;

interface Component {

    void setSize(int width, int height, int depth);

    void init(Context context);

    void draw(Canvas canvas, long elapsedMillis, int scroll, float pull, boolean refreshing);

    void reset();
}
