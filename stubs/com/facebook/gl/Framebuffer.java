package com.facebook.gl;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A plain stand-in for the outside GL framebuffer with a color texture of the given size.
 */
public class Framebuffer {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    public final int id;
    public final int width;
    public final int height;
    public final Texture texture;

    public Framebuffer(int width, int height) {
        this.id = nextId.getAndIncrement();
        this.width = width;
        this.height = height;
        this.texture = new TextureBuilder().build();
    }

    public void release() {
        texture.release();
    }
}
