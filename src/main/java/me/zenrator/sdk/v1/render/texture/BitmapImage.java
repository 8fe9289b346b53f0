/*
 * Wraps an Android bitmap and reports its size, which Texture.upload takes as the texture's size.
 * Width and height are read from the bitmap at each call.
 */
package me.zenrator.sdk.v1.render.texture;

import android.graphics.Bitmap;

/**
 * An image in memory, ready to be uploaded to a texture.
 */
public class BitmapImage {
    private final Bitmap mBitmap;

    public BitmapImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getWidth() {
        return mBitmap.getWidth();
    }

    public int getHeight() {
        return mBitmap.getHeight();
    }
}
