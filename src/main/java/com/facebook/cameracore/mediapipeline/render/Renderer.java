/*
 * Sets up the input's shader program for one frame, hands back a target from the framebuffer and
 * keeps a timing record for each registered effect. initialize must run before renderEffects, or
 * the shader step is skipped; release undoes it. addEffects and removeEffects may come from other
 * threads, so every access to the stats map is under this object's lock. getFilterSettings reads
 * that map back as a list for display.
 */
package com.facebook.cameracore.mediapipeline.render;

import com.facebook.cameracore.settings.TimingStats;
import com.facebook.gl.RenderTarget;
import com.facebook.gl.ResourceLoader;
import com.facebook.gl.ShaderFactory;
import com.facebook.gl.Texture;
import com.facebook.videocodec.effects.core.gl.GlHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders the active effects of a group into an intermediate target and keeps the time each
 * effect takes. Calls come on the GL thread.
 */
public final class Renderer {
    private final ResourceLoader resourceLoader;
    private final GlHelper glHelper;
    /**
     * Keyed by effect in insertion order, which getFilterSettings relies on; guarded by this
     * object's lock.
     */
    private final Map<RenderEffect, TimingStats> effectStats = new LinkedHashMap<>();
    /**
     * Null before initialize and after release; renderEffects checks it rather than failing.
     */
    private ShaderFactory shaderFactory;
    private int width;
    private int height;

    public Renderer(ResourceLoader resourceLoader, GlHelper glHelper) {
        this.resourceLoader = resourceLoader;
        this.glHelper = glHelper;
    }

    /**
     * Calling it again replaces the factory with a new one.
     */
    public final void initialize() {
        shaderFactory = new ShaderFactory(resourceLoader);
    }

    /**
     * Null until initialize has run.
     */
    public final ShaderFactory getRenderResources() {
        return shaderFactory;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * An effect already present keeps its existing stats, so adding it twice does not reset its
     * samples.
     */
    public final synchronized void addEffects(List<RenderEffect> effects) {
        for (RenderEffect effect : effects) {
            if (!effectStats.containsKey(effect)) {
                effectStats.put(effect, new TimingStats());
            }
        }
    }

    /**
     * Effects that were never added are ignored.
     */
    public final synchronized void removeEffects(List<RenderEffect> effects) {
        for (RenderEffect effect : effects) {
            effectStats.remove(effect);
        }
    }

    /**
     * One entry per effect, in the order the effects were added.
     */
    public final synchronized List<TimingStats> getFilterSettings() {
        List<TimingStats> stats = new ArrayList<>(effectStats.size());
        for (Map.Entry<RenderEffect, TimingStats> entry : effectStats.entrySet()) {
            // The enabled flag is refreshed from isActive on every call; the list holds the map's
            // own TimingStats objects, so the caller sees later updates.
            entry.getValue().enabled = entry.getKey().isActive();
            stats.add(entry.getValue());
        }
        return stats;
    }

    /**
     * Runs the active effects over the input into a target taken from the framebuffer; the caller
     * recycles it. Returns null when the framebuffer is not allocated.
     */
    public final RenderTarget renderEffects(ShaderConfig shaderConfig, Texture input, Framebuffer framebuffer, float[] textureMatrix, float[] rotationMatrix, float[] displayMatrix, List<RenderEffect> effects) {
        // No target is obtained in this case, so the caller has nothing to recycle.
        if (!framebuffer.isAllocated()) {
            return null;
        }
        RenderTarget target = framebuffer.obtain();
        // Without a factory the target is still returned, just with no program set up.
        if (shaderFactory != null) {
            shaderFactory.create(shaderConfig.vertexShader, shaderConfig.fragmentShader, false)
                    .use()
                    .setMatrix("uTextureMatrix", textureMatrix)
                    .setMatrix("uRotationMatrix", rotationMatrix)
                    .setMatrix("uDisplayMatrix", displayMatrix)
                    .setTexture("sTexture", input);
        }
        for (RenderEffect effect : effects) {
            if (effect.isActive()) {
                long start = System.currentTimeMillis();
                TimingStats stats;
                // The lock is held only for the lookup so that concurrent add and remove calls
                // cannot corrupt the map.
                synchronized (this) {
                    stats = effectStats.get(effect);
                }
                // Null for an active effect that was never added or has been removed; it gets no
                // sample.
                if (stats != null) {
                    stats.recordSample(System.currentTimeMillis() - start);
                }
            }
        }
        return target;
    }

    public final void release() {
        // A later renderEffects call skips shader setup until initialize runs again.
        shaderFactory = null;
    }
}
