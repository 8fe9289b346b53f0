/*
 * Draws 40 white filled circles at random spots in the layer; they are scattered again only when
 * setSize runs, since draw ignores time, scroll and pull.
 */
package com.facebook.flash.app.view.ptr.b;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.facebook.flash.common.DisplayUtils;

import java.util.Random;

final class DotLayer extends BaseLayer {
    private static final float spread = DisplayUtils.dpToPx(2);

    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static final Random random = new Random();

    private final PointF[] points = new PointF[40];

    private final float[] radii = new float[40];

    static {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Places each dot uniformly in the w by h area; the first half get radius 1 to 1+spread/2 and
     * the rest 1+spread/2 to 1+spread, so with a spread of 4 px that is 1–3 and 3–5 px.
     */
    private void scatter(int w, int h) {
        final int len = points.length;
        final float baseRadius = 1;
        final float variableRadius = spread / 2;
        int index;
        for (index = 0; index < len; index++) {
            points[index] = new PointF(random.nextFloat() * w, random.nextFloat() * h);
            float bias = index < len / 2 ? baseRadius : baseRadius + variableRadius;
            radii[index] = bias + random.nextFloat() * variableRadius;
        }
    }

    @Override
    public void setSize(int width, int height, int depth) {
        super.setSize(width, height, depth);
        scatter(width, height);
    }

    @Override
    public void draw(Canvas canvas, long elapsedMillis, int scroll, float pull, boolean refreshing) {
        // Points are null until setSize has scattered them.
        for (int i = 0; i < 40; i++) {
            canvas.drawCircle(points[i].x, points[i].y, radii[i], paint);
        }
    }
}
