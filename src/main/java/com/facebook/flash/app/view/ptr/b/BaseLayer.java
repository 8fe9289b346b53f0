/*
 * Stores the width, height and depth from setSize for subclasses to read; init and reset do
 * nothing unless overridden.
 */
package com.facebook.flash.app.view.ptr.b;

import android.content.Context;

abstract class BaseLayer implements Component {
    protected int width;
    protected int height;
    protected int depth;

    @Override
    public void setSize(int width, int height, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    @Override
    public void init(Context context) {}

    @Override
    public void reset() {}
}
