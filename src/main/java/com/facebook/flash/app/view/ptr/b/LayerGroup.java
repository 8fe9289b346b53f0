/*
 * Forwards init, setSize, draw and reset to each child in array order, so later children paint
 * over earlier ones; it keeps its own size as well.
 */
package com.facebook.flash.app.view.ptr.b;

import android.content.Context;
import android.graphics.Canvas;

class LayerGroup extends BaseLayer {

    public final Component[] layers;

    public LayerGroup(Component... layers) {
        this.layers = layers;
    }

    @Override
    public void init(Context context) {
        for (Component layer : layers) {
            layer.init(context);
        }
    }

    @Override
    public void setSize(int width, int height, int depth) {
        super.setSize(width, height, depth);
        for (Component layer : layers) {
            layer.setSize(width, height, depth);
        }
    }

    @Override
    public void draw(Canvas canvas, long elapsedMillis, int dragPos, float pull, boolean refreshing) {
        for (Component layer : layers) {
            layer.draw(canvas, elapsedMillis, dragPos, pull, refreshing);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Component> T $(int index) {
        // The cast is unchecked, so a wrong type surfaces as a ClassCastException where the caller
        // uses the result.
        return (T) layers[index];
    }

    @Override
    public void reset() {
        for (Component layer : layers) {
            layer.reset();
        }
    }
}
