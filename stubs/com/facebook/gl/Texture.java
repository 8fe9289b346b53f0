package com.facebook.gl;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A plain stand-in for the outside GL texture. Ids are handed out in order instead of by GL; a
 * texture made from a Bitmap keeps that Bitmap as its content.
 */
public class Texture {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public final int id;
    public final int target;
    private final Bitmap bitmap;
    private boolean released;

    Texture(int target, Bitmap bitmap) {
        this.id = nextId.getAndIncrement();
        this.target = target;
        this.bitmap = bitmap;
    }

    public void release() {
        released = true;
    }
}
