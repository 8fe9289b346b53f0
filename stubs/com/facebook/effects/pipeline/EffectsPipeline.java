package com.facebook.effects.pipeline;

import android.content.Context;
import android.view.View;

import com.facebook.cameracore.mediapipeline.arengineservices.interfaces.AREngineServices;
import com.facebook.cameracore.mediapipeline.arengineservices.interfaces.EffectServiceHost;
import com.facebook.debug.log.Logger;
import com.facebook.ui.listeners.ListenerMarker;
import com.facebook.videocodec.effects.core.model.FrameEffect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import me.zenrator.sdk.android.util.c_2;
import me.zenrator.sdk.v1.effect.MaskEffect;
import me.zenrator.sdk.v1.javascript.rhino.RhinoEffectFactory;
import me.zenrator.sdk.v1.tracking.face.FaceData;

/**
 * A small replacement for the outside effects pipeline: the frame effect that runs a face mask.
 * An applied config names the mask's folder (effect.json and its scripts, as the face SDK reads
 * them); the mask is loaded through RhinoEffectFactory on the executor, its scene started, and
 * while a view is attached a frame clock on the scheduler steps its script. The empty config ends
 * the mask. The camera gets the service host through AREngineServices.
 */
public class EffectsPipeline implements FrameEffect, AREngineServices {
    private static final String TAG = "EffectsPipeline";
    private static final String EFFECT_FILE = "effect.json";
    private static final long FRAME_INTERVAL_MS = 33;

    private final ExecutorService executor;
    private final ScheduledExecutorService scheduler;
    private final Context context;
    private final ListenerMarker listener;
    private final c_2 sdk;
    private final EffectServiceHost serviceHost;
    private final List<View> views = new ArrayList<>();
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            stepFrame();
        }
    };

    private MaskEffect effect;
    private String effectDirectory;
    private ScheduledFuture<?> clock;
    private long lastFrameNanos;

    public EffectsPipeline(ExecutorService executor, ScheduledExecutorService scheduler,
            Context context, ListenerMarker listener, c_2 sdk, EffectServiceHost serviceHost) {
        this.executor = executor;
        this.scheduler = scheduler;
        this.context = context;
        this.listener = listener;
        this.sdk = sdk;
        this.serviceHost = serviceHost;
    }

    public synchronized void attachView(View view) {
        if (!views.contains(view)) {
            views.add(view);
        }
        updateClock();
    }

    public synchronized void detachView(View view) {
        views.remove(view);
        updateClock();
    }

    public EffectServiceHost getServiceHost() {
        return serviceHost;
    }

    @Override
    public EffectServiceHost getEffectServiceHost() {
        return serviceHost;
    }

    /**
     * True while a mask runs.
     */
    @Override
    public synchronized boolean isEnabled() {
        return effect != null;
    }

    /**
     * The folder of the mask that runs, or null.
     */
    public synchronized String getEffectDirectory() {
        return effectDirectory;
    }

    /**
     * Runs the config's mask in place of the current one (none for the empty config); the load
     * happens on the executor, then the config's callback is told.
     */
    public void applyEffect(final EffectConfig config) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                load(config.getEffectDirectory(), config.getCallback());
            }
        });
    }

    synchronized void load(String directory, EffectCallback callback) {
        if (directory == null ? effectDirectory != null : !directory.equals(effectDirectory)) {
            release();
            if (directory != null) {
                try {
                    MaskEffect loaded = RhinoEffectFactory.newAssetEffect(
                            context, directory + "/", EFFECT_FILE, false);
                    loaded.initScene();
                    effect = loaded;
                    effectDirectory = directory;
                } catch (RuntimeException e) {
                    Logger.logException(TAG, "load " + directory, e);
                }
            }
            updateClock();
        }
        if (callback != null && effect != null) {
            callback.updateAudioAssetDirectory();
        }
    }

    private void release() {
        if (effect != null) {
            effect.destroyScene();
        }
        effect = null;
        effectDirectory = null;
    }

    /**
     * The clock runs while a mask runs and a view shows it.
     */
    private void updateClock() {
        boolean run = effect != null && !views.isEmpty();
        if (run && clock == null) {
            lastFrameNanos = System.nanoTime();
            clock = scheduler.scheduleAtFixedRate(
                    frameTask, FRAME_INTERVAL_MS, FRAME_INTERVAL_MS, TimeUnit.MILLISECONDS);
        } else if (!run && clock != null) {
            clock.cancel(false);
            clock = null;
        }
    }

    synchronized void stepFrame() {
        if (effect == null || views.isEmpty()) {
            return;
        }
        long now = System.nanoTime();
        float dt = (now - lastFrameNanos) / 1e9f;
        lastFrameNanos = now;
        View view = views.get(0);
        try {
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                effect.setFrameSize(view.getWidth(), view.getHeight(),
                        view.getResources().getDisplayMetrics().density);
            }
            effect.onEnterFrame(dt);
            // The face tracker is a stand-in that finds no faces.
            effect.drawFaces(Collections.<FaceData>emptyList());
        } catch (RuntimeException e) {
            Logger.logException(TAG, "frame", e);
        }
    }
}
