/*
 * Moves all rendering onto one GL thread. Each public call, and each callback from the stage,
 * outputs, input or SurfaceTexture, is posted to a Handler there and run by the RenderManager in
 * call order. The input, stage, outputs and effect mode are also kept in fields under this
 * object's lock, so the getters answer at once on the caller's thread. Camera frames arrive
 * through onFrameAvailable, and the stage's requestRender runs the render.
 */
package com.facebook.cameracore.mediapipeline.render;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.facebook.cameracore.settings.SettingsProvider;
import com.facebook.gl.EglCore;
import com.facebook.gl.GlConfig;
import com.facebook.gl.Texture;
import com.facebook.videocodec.effects.core.gl.GlHelper;
import com.facebook.videocodec.effects.core.model.FrameEffect;
import com.facebook.videocodec.effects.pipeline.core.EffectDescriptor;
import com.facebook.videocodec.effects.pipeline.render.TextureRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs a RenderManager on its own GL thread. Every call is posted to that thread in call order;
 * the input, stage and outputs are also kept here so they can be read back on the caller's
 * thread. Exceptions on the GL thread go to the error listener.
 */
@TargetApi(15)
public final class RenderPipeline implements RenderEventQueue, RenderContext, InputBinder, StageListener, SurfaceTexture.OnFrameAvailableListener {
    /**
     * Called on the GL thread with any Exception that a posted task throws.
     */
    private final RenderErrorListener errorListener;
    private final HandlerThread thread;
    private final Handler handler;
    private final RenderManager manager;
    private final List<VideoOutput> outputs = new ArrayList<>();
    private VideoInput videoInput;
    private RenderStage stage;
    /**
     * Caller-side copy of the mode last posted, read under the lock to decide capture transitions.
     */
    private EffectMode effectMode = EffectMode.DISABLE;
    /**
     * The mode to return to when notifyCaptureFinished ends a capture.
     */
    private EffectMode modeBeforeCapture = EffectMode.DISABLE;
    /**
     * Written by the input on its own thread and read inside posted tasks on the GL thread without
     * a lock, hence volatile.
     */
    private volatile boolean textureEnabled;
    /**
     * Only compared, to skip unchanged values; it starts at 0, so a first setRotation(0) posts
     * nothing.
     */
    private int rotation;

    public RenderPipeline(
            RenderErrorListener errorListener,
            HandlerThread thread,
            Renderer renderer,
            GlConfig glConfig,
            Framebuffer framebuffer,
            GlHelper glHelper,
            SettingsProvider settingsProvider,
            List<FrameEffect> bundledEffects,
            String debugLabel) {
        this.errorListener = errorListener;
        this.thread = thread;
        // Must come first, because HandlerThread.getLooper returns null until the thread is
        // running.
        thread.start();
        this.handler = new Handler(thread.getLooper());
        // Built on the caller's thread; this pipeline is passed in four callback roles, and the
        // bundled effects are copied into a new list.
        this.manager = new RenderManager(
                renderer,
                new EglCore(glConfig),
                framebuffer,
                new TextureRenderer(glHelper),
                settingsProvider,
                debugLabel,
                this,
                this,
                this,
                this,
                new ArrayList<EffectDescriptor>(bundledEffects));
        this.stage = manager.getStage();
    }

    /**
     * Exceptions from the task go to the error listener instead of ending the looper, so later
     * tasks still run; Errors are not caught. After release the looper quits, and Handler.post
     * drops new tasks.
     */
    private void post(final Runnable task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Exception e) {
                    errorListener.onError(e);
                }
            }
        });
    }

    public final synchronized VideoInput getVideoInput() {
        return videoInput;
    }

    public final synchronized void setVideoInput(final VideoInput input) {
        // Set now so the getter sees the new input before the GL thread applies it; tasks run in
        // posting order.
        this.videoInput = input;
        post(new Runnable() {
            @Override
            public void run() {
                manager.setVideoInput(input);
            }
        });
    }

    public final synchronized List<VideoOutput> getOutputs() {
        return new ArrayList<>(outputs);
    }

    public final synchronized void addOutputs(List<VideoOutput> added) {
        // Copied so that later changes to the caller's list cannot alter what the GL thread
        // registers.
        final List<VideoOutput> copy = new ArrayList<>(added);
        // Duplicates are kept, and removeAll drops every match: adding [A] twice and then removing
        // [A] leaves the list empty.
        outputs.addAll(copy);
        post(new Runnable() {
            @Override
            public void run() {
                manager.registerOutputs(copy);
            }
        });
    }

    public final synchronized void removeOutputs(List<VideoOutput> removed) {
        final List<VideoOutput> copy = new ArrayList<>(removed);
        outputs.removeAll(copy);
        post(new Runnable() {
            @Override
            public void run() {
                manager.unregisterOutputs(copy);
            }
        });
    }

    public final synchronized RenderStage getRenderStage() {
        return stage;
    }

    public final synchronized void setRenderStage(final RenderStage newStage) {
        this.stage = newStage;
        post(new Runnable() {
            @Override
            public void run() {
                manager.setStage(newStage);
            }
        });
    }

    /**
     * Effects run while any effect is set, unless a capture holds the mode.
     */
    public final synchronized void setEffects(List<RenderEffect> effects) {
        final List<RenderEffect> copy = new ArrayList<>(effects);
        // Posted before the mode change below, so the GL thread already has the new effects when
        // the mode reaches it.
        post(new Runnable() {
            @Override
            public void run() {
                manager.setEffects(copy);
            }
        });
        // An empty list turns effects off. During CAPTURE only the saved mode changes: with
        // CAPTURE active, setEffects([]) keeps CAPTURE, and notifyCaptureFinished then switches to
        // DISABLE.
        EffectMode mode = copy.isEmpty() ? EffectMode.DISABLE : EffectMode.ENABLE;
        if (effectMode == EffectMode.CAPTURE) {
            modeBeforeCapture = mode;
        } else {
            setEffectMode(mode);
        }
    }

    /**
     * Entering CAPTURE keeps the mode it leaves, and notifyCaptureFinished returns to it.
     */
    public final synchronized void setEffectMode(final EffectMode mode) {
        // Only the transition into CAPTURE saves the old mode: ENABLE followed by CAPTURE twice
        // still saves ENABLE, not CAPTURE.
        if (mode == EffectMode.CAPTURE && effectMode != EffectMode.CAPTURE) {
            modeBeforeCapture = effectMode;
        }
        effectMode = mode;
        post(new Runnable() {
            @Override
            public void run() {
                manager.setEffectMode(mode);
            }
        });
    }

    public final synchronized void notifyCaptureFinished() {
        if (effectMode == EffectMode.CAPTURE) {
            setEffectMode(modeBeforeCapture);
        }
    }

    /**
     * The display rotation changed, so cached output transforms are rebuilt.
     */
    public final synchronized void setRotation(int rotation) {
        // The value itself is not sent; a change only makes the manager drop its cached matrices.
        if (this.rotation != rotation) {
            this.rotation = rotation;
            post(new Runnable() {
                @Override
                public void run() {
                    manager.clearCachedMatrices();
                }
            });
        }
    }

    /**
     * Re-reads the input's rotation.
     */
    public final void refreshRotation() {
        // Posts the same commitTexture task as commit.
        commit();
    }

    /**
     * Renders the input's current frame once; used for inputs that supply their own texture.
     */
    public final void renderFrame() {
        post(new Runnable() {
            @Override
            public void run() {
                // Passes false, the value onFrameAvailable passes while the input supplies its own
                // texture.
                manager.drawFrame(false);
            }
        });
    }

    /**
     * Not synchronized; its order relative to other calls comes from the Handler queue alone.
     */
    public final void setPaused(boolean paused) {
        if (paused) {
            post(new Runnable() {
                @Override
                public void run() {
                    manager.suspend();
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    manager.resume();
                }
            });
        }
    }

    public final void pause() {
        setPaused(true);
    }

    public final void resume() {
        setPaused(false);
    }

    public final void flush() {
        post(new Runnable() {
            @Override
            public void run() {
                manager.flush();
            }
        });
    }

    /**
     * Releases everything on the GL thread, then ends that thread.
     */
    public final synchronized void release() {
        videoInput = null;
        outputs.clear();
        post(new Runnable() {
            @Override
            public void run() {
                manager.release();
            }
        });
        // quitSafely lets messages that are already due, including the release posted above, run
        // before the loop ends.
        thread.quitSafely();
    }

    // RenderEventQueue

    @Override
    public final RenderEvent acquire() {
        // Runs on the caller's thread, not posted.
        return manager.obtainEvent();
    }

    @Override
    public final void dispatch(final RenderEvent event) {
        // The event is handled later on the GL thread, after everything posted before it.
        post(new Runnable() {
            @Override
            public void run() {
                manager.dispatchEvent(event);
            }
        });
    }

    // RenderContext

    @Override
    public final void onSurfaceAvailable(final VideoOutput output, final Surface surface) {
        post(new Runnable() {
            @Override
            public void run() {
                manager.onOutputSurfaceCreated(output, surface);
            }
        });
    }

    @Override
    public final void onSurfaceChanged(final VideoOutput output) {
        post(new Runnable() {
            @Override
            public void run() {
                manager.clearOutputCache(output);
            }
        });
    }

    /**
     * Waits, for at most a second, until the GL thread has let go of the surface, since the
     * surface may be gone once this returns.
     */
    @Override
    public final void onSurfaceDestroyed(final VideoOutput output) {
        final CountDownLatch done = new CountDownLatch(1);
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    manager.detachOutputSurface(output);
                } finally {
                    // Counted down in finally so the wait also ends when detaching throws; the
                    // exception still reaches the error listener.
                    done.countDown();
                }
            }
        });
        // On the GL thread itself the posted task cannot run until this call returns, so waiting
        // would only stall for the full timeout.
        if (handler.getLooper().getThread() != Thread.currentThread()) {
            try {
                // The result is ignored: after a second this returns whether or not the surface
                // was let go.
                done.await(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    // InputBinder

    @Override
    public final void setTextureEnabled(boolean enabled) {
        // Not posted; it applies to frame tasks that run after this write.
        this.textureEnabled = enabled;
    }

    @Override
    public final void setTexture(final Texture texture) {
        post(new Runnable() {
            @Override
            public void run() {
                manager.setInputTexture(texture);
            }
        });
    }

    @Override
    public final void commit() {
        post(new Runnable() {
            @Override
            public void run() {
                manager.commitTexture();
            }
        });
    }

    // StageListener

    @Override
    public final void requestRender() {
        // Each request posts its own render; a throttling stage such as PreviewRenderStage limits
        // how many arrive.
        post(new Runnable() {
            @Override
            public void run() {
                manager.renderGroups();
            }
        });
    }

    // SurfaceTexture.OnFrameAvailableListener

    /**
     * Camera frames come through the SurfaceTexture unless the input supplies its own texture.
     */
    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        post(new Runnable() {
            @Override
            public void run() {
                // textureEnabled is read when the task runs, not when the frame arrived.
                manager.drawFrame(!textureEnabled);
            }
        });
    }
}
