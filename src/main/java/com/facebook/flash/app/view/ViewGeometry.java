/*
 * Static geometry helpers for hit-testing and gesture math on views. Several of them reuse shared
 * static scratch objects.
 */
package com.facebook.flash.app.view;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

public final class ViewGeometry {
    private static final Matrix scratchMatrix = new Matrix();
    private static final float[] scratchPoints = new float[2];
    private static final PointF scratchPoint = new PointF();

    /**
     * Returns the view's bounds including matrix transforms since
     * {@link View#getLeft()}, {@link View#getHeight()}, etc. ignore
     * transformations.
     */
    public static void getScaledBounds(View v, RectF bounds) {
        // mapRect applies the view's transform around its own origin; the offset then moves the
        // box into parent coordinates.
        Matrix matrix = v.getMatrix();
        bounds.set(0, 0, v.getWidth(), v.getHeight());
        matrix.mapRect(bounds);
        bounds.offset(v.getLeft(), v.getTop());

        // Only scaleX is read. Bounds shrink by 20% of the shorter side for each unit of scale
        // above 1: scale 2 on a 100x200 view gives 1 * 0.2 * 100 = 20 px trimmed from each edge.
        // Scales of 1 or below trim nothing.
        float extraScale = Math.max(0, v.getScaleX() - 1);
        float extraPixels = extraScale * .2f * Math.min(v.getWidth(), v.getHeight());

        bounds.inset(extraPixels, extraPixels);
    }

    /**
     * Maps a parent-coordinate point through the inverse of the view's matrix, around its
     * top-left. The returned PointF is the shared scratch point, so the next call overwrites it;
     * copy it before calling again.
     */
    public static final PointF mapPointToView(View v, float x, float y) {
        v.getMatrix().invert(scratchMatrix);
        scratchPoints[0] = x - v.getLeft();
        scratchPoints[1] = y - v.getTop();
        scratchMatrix.mapPoints(scratchPoints);
        scratchPoint.set(scratchPoints[0] + v.getLeft(), scratchPoints[1] + v.getTop());
        return scratchPoint;
    }

    public static boolean containsPoint(RectF rect, float x, float y) {
        return x >= rect.left && y >= rect.top
                && x <= rect.right && y <= rect.bottom;
    }

    /**
     * Uses layout bounds, ignoring transforms, with edges inclusive.
     */
    public static boolean isPointInView(View v, float x, float y) {
        return x >= v.getLeft() && x <= (v.getLeft() + v.getWidth())
                && y >= v.getTop() && y <= (v.getTop() + v.getHeight());
    }

    /**
     * The circle is centered in the rect with half its shorter side as radius: a 100x60 rect gives
     * radius 30.
     */
    public static boolean isPointInInscribedCircle(RectF rect, float x, float y) {
        float radius = Math.min(rect.width(), rect.height()) / 2;
        return isWithinRadius(rect.centerX(), rect.centerY(), radius, x, y);
    }

    private static boolean isWithinRadius(float centerX, float centerY, float radius,
            float x, float y) {
        float dx = centerX - x;
        float dy = centerY - y;
        return dx * dx + dy * dy <= radius * radius;
    }

    /**
     * Degrees from atan2, in the range -180 to 180: dx 0 and dy 1 give 90.
     */
    public static float angleBetween(PointF pointOne, PointF pointTwo) {
        final float dx = pointOne.x - pointTwo.x;
        final float dy = pointOne.y - pointTwo.y;
        final float dydx = (float) Math.atan2(dy, dx);
        return (float) (180f * dydx / Math.PI);
    }

    /**
     * Keeps scale between 0.6 and 5: 10 becomes 5 and 0.3 becomes 0.6.
     */
    public static float clampScale(float scale) {
        return Math.min(Math.max(.6f, scale), 5f);
    }
}
