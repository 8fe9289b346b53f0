/*
 * Keeps the list of pixel consumers, restricted effects first and then those from the current
 * effects, and feeds it to a LumaPixelFilter. That reader is created on the first initialize that
 * has a shader factory. setSize and startCapture set the read size, and processFrame reads and
 * delivers a frame when some filter is active. release drops the reader so that a later initialize
 * builds a new one.
 */
package com.facebook.cameracore.mediapipeline.render;

import android.opengl.Matrix;

import com.facebook.cameracore.readback.LumaPixelFilter;
import com.facebook.gl.EglSurfaceFactory;
import com.facebook.gl.ShaderFactory;
import com.facebook.gl.Texture;
import com.facebook.videocodec.effects.core.pipeline.PixelConsumer;
import com.facebook.videocodec.effects.core.pipeline.PixelReader;
import com.facebook.videocodec.effects.pipeline.core.EffectDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads input frames back to the CPU for the effects that analyse pixels (the ones that are
 * PixelConsumers), at the input's size, or at a fixed size while a photo is captured. The
 * restricted effects always get pixels; other effects get them while they are set.
 */
final class EffectChain {
    private final List<EffectDescriptor> restrictedEffects;
    private final List<PixelConsumer> consumers = new ArrayList<>();
    private final float[] identity = new float[16];
    private PixelReader reader;
    private ShaderFactory shaderFactory;

    EffectChain(List<EffectDescriptor> restrictedEffects) {
        this.restrictedEffects = restrictedEffects;
        Matrix.setIdentityM(identity, 0);
        // Filled here so the list is ready when initialize hands it to the reader.
        for (EffectDescriptor effect : restrictedEffects) {
            if (effect instanceof PixelConsumer) {
                consumers.add((PixelConsumer) effect);
            }
        }
    }

    final void initialize(ShaderFactory shaderFactory, EglSurfaceFactory surfaceFactory) {
        // Runs at most once per reader; a call with a null shader factory does nothing and leaves
        // a later call free to create the reader.
        if (reader == null && shaderFactory != null) {
            this.shaderFactory = shaderFactory;
            reader = new LumaPixelFilter();
            reader.initialize(shaderFactory, surfaceFactory);
            reader.setFilters(consumers);
        }
    }

    final void setEffects(List<RenderEffect> effects) {
        consumers.clear();
        for (EffectDescriptor effect : restrictedEffects) {
            if (effect instanceof PixelConsumer) {
                consumers.add((PixelConsumer) effect);
            }
        }
        // Duplicates are skipped: restricted [A] with effects [A, B] gives consumers [A, B].
        for (RenderEffect effect : effects) {
            if (effect.getEffect() instanceof PixelConsumer && !consumers.contains(effect.getEffect())) {
                consumers.add((PixelConsumer) effect.getEffect());
            }
        }
        // Before initialize the rebuilt list is only kept, and initialize passes it on later.
        if (reader != null) {
            reader.setFilters(consumers);
        }
    }

    final void setSize(int width, int height) {
        if (reader != null) {
            // Undoes the setSizeFixed(true) of startCapture before the new size is set.
            reader.setSizeFixed(false);
            reader.setSize(width, height);
        }
    }

    /**
     * A capture reads at the capture size and with the capture's texture transform.
     */
    final void startCapture(int width, int height, float[] textureMatrix) {
        if (reader != null) {
            reader.setSizeFixed(true);
            reader.setSize(width, height);
            reader.setFlipped(false, shaderFactory);
        }
    }

    /**
     * Camera (YUV) frames arrive flipped relative to bitmap textures, so the reader's flip follows
     * the input kind.
     */
    final void processFrame(Texture input, float[] textureMatrix, boolean isYuv) {
        if (reader != null && reader.hasActiveFilters()) {
            reader.setFlipped(isYuv, shaderFactory);
            // Both other matrices are the identity, and only a render that returns true is
            // delivered.
            if (reader.render(input, identity, identity, textureMatrix)) {
                reader.deliver();
            }
        }
    }

    final void release() {
        if (reader != null) {
            reader.release();
            reader = null;
        }
    }
}
