/*
 * Draws a white four-armed cross at a random spot over 18 frames at 40 fps, 25 ms each, then moves
 * it to a new spot and waits offset ms before the next showing. In the first half the arms grow
 * outward from innerRadius; in the second half their inner ends retract toward outerRadius.
 */
package com.facebook.flash.app.view.ptr.b;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;

import com.facebook.flash.common.DisplayUtils;

import java.util.Random;

final class SparkleLayer extends FrameAnimation {

    private static final int strokeWidth = DisplayUtils.dpToPx(4);

    private static final int innerRadius = 2 * strokeWidth;

    private static final int outerRadius = innerRadius + DisplayUtils.dpToPx(7);

    private static final Paint paint = new Paint();

    private final long offset;

    private final float step;

    private static final Random random = new Random();

    static {
        paint.setStrokeWidth(DisplayUtils.dpToPx(4));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setPathEffect(new CornerPathEffect(90));
    }

    private long startTime;

    public SparkleLayer(long offset) {
        super(40, 18);
        this.offset = offset;
        startTime = offset;
        // The step is a ninth of the arm span, so frame 8 reaches 8/9 of it and frame 9 begins at
        // the full length.
        step = (outerRadius - innerRadius) / 9f;
    }

    @Override
    public void draw(Canvas canvas, long elapsedMillis, int scroll, float pull, boolean refreshing) {
        update(elapsedMillis, scroll, pull, refreshing);

        // Skips the delay before startTime and the frame where a cycle ends.
        if (elapsedMillis - startTime < 0 || state.frame == -1) {
            return;
        }

        if (state.frame < frameCount / 2) {
            float grow = innerRadius + state.frame * step;
            drawCross(canvas, state.position.x, state.position.y, innerRadius, grow);
        } else {
            float shrink = innerRadius + (state.frame - frameCount / 2) * step;
            drawCross(canvas, state.position.x, state.position.y, shrink, outerRadius);
        }
    }

    @Override
    protected void update(long elapsedMillis, int scroll, float pull, boolean refreshing) {
        // Unlike FrameAnimation, this counts from startTime without wrapping, so the cycle ends
        // once 18 frames, 450 ms, have passed.
        state.frame = (int) ((elapsedMillis - startTime) / frameDuration);
        if (state.frame >= frameCount) {
            // E.g. offset 1200 first shows at 1200, ends at 1650, and next starts at 2850.
            startTime = offset + elapsedMillis;
            randomizePosition();
            state.frame = -1;
        }
    }

    @Override
    public void setSize(int width, int height, int depth) {
        super.setSize(width, height, depth);
        randomizePosition();
    }

    @Override
    public void reset() {
        startTime = offset;
        randomizePosition();
    }

    private void randomizePosition() {
        // Keeps the centre at least outerRadius from each edge, so the full cross fits when width
        // and height exceed twice outerRadius.
        state.position.x = (int) (random.nextFloat() * (width - outerRadius * 2)) + outerRadius;
        state.position.y = (int) (random.nextFloat() * (height - outerRadius * 2)) + outerRadius;
    }

    private static void drawCross(Canvas canvas, float original_x, float original_y, float inner,
            float outer) {
        // Each arm spans from the inner to the outer distance along one axis from the centre.
        canvas.drawLine(original_x - inner, original_y, original_x - outer, original_y, paint);
        canvas.drawLine(original_x + inner, original_y, original_x + outer, original_y, paint);
        canvas.drawLine(original_x, original_y - inner, original_x, original_y
                - outer, paint);
        canvas.drawLine(original_x, original_y + inner, original_x, original_y
                + outer, paint);
    }
}
