/*
 * Pool of RenderTargets for the current size: obtain reuses the last recycled target or makes a
 * new one, and recycle pools only targets that match the size.
 */
package com.facebook.cameracore.mediapipeline.render;

import com.facebook.gl.RenderTarget;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A pool of intermediate render targets of one size. Targets handed out by obtain go back with
 * recycle; a size change releases the pooled ones.
 */
public final class Framebuffer {
    private final Deque<RenderTarget> pool = new ArrayDeque<>();
    private int width;
    private int height;
    private boolean allocated;

    public final boolean isAllocated() {
        return allocated;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void allocate(int width, int height) {
        // A repeated call with the same size keeps the pooled targets.
        if (allocated && (this.width != width || this.height != height)) {
            releasePool();
        }
        this.width = width;
        this.height = height;
        this.allocated = true;
    }

    final RenderTarget obtain() {
        RenderTarget target = pool.poll();
        return target != null ? target : new RenderTarget(width, height);
    }

    /**
     * A target of an old size is released instead of pooled.
     */
    public final void recycle(RenderTarget target) {
        if (allocated && target.framebuffer.width == width && target.framebuffer.height == height) {
            // push and poll both work at the head, so the most recently recycled target is reused
            // first.
            pool.push(target);
        } else {
            target.release();
        }
    }

    public final void release() {
        releasePool();
        // After release, recycled targets are released instead of pooled until allocate runs
        // again; targets still handed out are not tracked here.
        allocated = false;
    }

    private void releasePool() {
        for (RenderTarget target : pool) {
            target.release();
        }
        pool.clear();
    }
}
