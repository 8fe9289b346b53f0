/*
 * Dims the whole view except a centred circle and outlines that circle with a thin white ring. It
 * keeps no state and redraws from the view's current size each time.
 */
package com.facebook.flash.app.view.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the crop of a profile picture: the screen dimmed around a centred circle, which is the
 * part that is kept.
 */
public class CropOverlayView extends View {
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0xB3000000);
        ringPaint.setColor(0xFFFFFFFF);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Ring stroke of 2dp, scaled by the screen density.
        ringPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle spans the shorter side, less a margin.
        float radius = Math.min(getWidth(), getHeight()) * 0.45f;
        // The one path is reset and rebuilt on each draw rather than allocated anew.
        dimPath.reset();
        // With even-odd fill the circle, lying inside the rectangle too, is covered twice and left
        // unfilled, so only the outside is dimmed; for 1080 by 1920 the radius is 486, leaving
        // 54px on each side.
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);
        canvas.drawCircle(cx, cy, radius, ringPaint);
    }
}
