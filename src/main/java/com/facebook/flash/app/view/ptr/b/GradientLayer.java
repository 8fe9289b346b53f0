/*
 * Fills the strip from the top down to the scroll position with a left-to-right gradient between
 * two theme colors. init reads the colors and must precede setSize, which bakes them into the
 * shader; missing attributes give color 0.
 */
package com.facebook.flash.app.view.ptr.b;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.facebook.StyleableIds;

final class GradientLayer extends BaseLayer {

    private int startColor;

    private int endColor;

    private final Paint paint = new Paint();

    @Override
    public void init(Context context) {
        final TypedArray atts = context.getTheme().obtainStyledAttributes(
                StyleableIds.MainScrollingToolbar);
        startColor = atts.getColor(StyleableIds.MainScrollingToolbar_startColor, 0);
        endColor = atts.getColor(StyleableIds.MainScrollingToolbar_endColor, 0);

        atts.recycle();
    }

    @Override
    public void draw(Canvas canvas, long elapsedMillis, int scroll, float pull, boolean refreshing) {
        // The height equals scroll, so nothing is filled at scroll 0.
        canvas.drawRect(0, 0, width, scroll, paint);
    }

    @Override
    public void setSize(int width, int height, int shadeHeight) {
        super.setSize(width, height, shadeHeight);
        final LinearGradient gradient = new LinearGradient(
                0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }
}
