/*
 * Draws one bitmap per frame id at 12 fps, centred on the SpriteState position plus an offset and
 * rotated by its rotation. draw calls update first, so subclass overrides decide the frame; init
 * must have decoded the bitmaps before any draw.
 */
package com.facebook.flash.app.view.ptr.b;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

@SuppressLint("BadMethodUse-android.graphics.BitmapFactory.decodeResource")
class FrameSprite extends FrameAnimation {

    private final Bitmap[] bitmaps;

    private int offsetX;

    private int offsetY;

    private int[] frames;

    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FrameSprite(int... frameIds) {
        super(12, frameIds.length);
        frames = frameIds;
        bitmaps = new Bitmap[frames.length];
    }

    public final void setOffsetY(int offsetY) {
        // offsetX has no other setter, so it stays 0.
        this.offsetX = 0;
        this.offsetY = offsetY;
    }

    @Override
    public void init(Context context) {
        final Resources resources = context.getResources();

        int index = 0;
        for (int frameId : frames) {
            bitmaps[index++] = BitmapFactory.decodeResource(resources, frameId);
        }
    }

    @Override
    public void draw(Canvas canvas, long elapsedMillis, int scroll, float pull, boolean refreshing) {
        update(elapsedMillis, scroll, pull, refreshing);
        if (state.rotation != 0) {
            // Rotation turns about the current canvas origin.
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.rotate(state.rotation);
        }

        final Bitmap bitmap = bitmaps[state.frame];
        // Subtracting half the size centres the bitmap: a 100x80 bitmap at position 0,0 with
        // offsetY -20 has its top-left at -50,-60.
        canvas.drawBitmap(bitmap, state.position.x + offsetX - bitmap.getWidth() / 2, state.position.y + offsetY
                - bitmap.getHeight() / 2, paint);

        if (state.rotation != 0) {
            canvas.restore();
        }
    }
}
