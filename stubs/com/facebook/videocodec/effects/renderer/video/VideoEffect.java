package com.facebook.videocodec.effects.renderer.video;

import android.graphics.Bitmap;

import com.facebook.videocodec.effects.core.model.FrameEffect;

/**
 * A plain stand-in for the outside effect that plays a video or image source over the frame.
 */
public interface VideoEffect extends FrameEffect {
    BitmapSource getBitmapSource();

    /** Source of the current frame of the effect as a Bitmap. */
    interface BitmapSource {
        Bitmap getBitmap();
    }
}
