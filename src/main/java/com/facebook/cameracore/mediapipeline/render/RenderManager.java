/*
 * Renders frames from one video input to a set of registered video outputs through OpenGL,
 * optionally passing the frames through effects first. Outputs are registered with a null surface,
 * and GL setup happens only when the first output surface arrives. That setup builds the EGL
 * context, the external input texture and its SurfaceTexture, binds the input and attaches the
 * render stage. drawFrame latches the pending camera frames and tells the stage; renderGroups then
 * draws the default group, the other untimed groups and a time-budgeted turn of the timed groups
 * into each output's EGL surface. suspend, resume and release move through the state field and
 * tear down or rebuild GL resources. Per-output matrices and vertex coordinates are cached and
 * must be cleared whenever input rotation, size or scale handling changes.
 */
package com.facebook.cameracore.mediapipeline.render;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import com.facebook.cameracore.settings.CameraParamUtils;
import com.facebook.cameracore.settings.CaptureStage;
import com.facebook.cameracore.settings.CropMatrixUtils;
import com.facebook.cameracore.settings.SettingsProvider;
import com.facebook.gl.EglCore;
import com.facebook.gl.GlUtil;
import com.facebook.gl.OutputSurface;
import com.facebook.gl.RenderTarget;
import com.facebook.gl.Texture;
import com.facebook.gl.TextureBuilder;
import com.facebook.videocodec.effects.common.MatrixUtil;
import com.facebook.videocodec.effects.common.RenderMode;
import com.facebook.videocodec.effects.pipeline.core.EffectDescriptor;
import com.facebook.videocodec.effects.pipeline.core.EffectEventListener;
import com.facebook.videocodec.effects.pipeline.render.TextureRenderer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;

@TargetApi(15)
final class RenderManager {
    private final Renderer renderer;
    private final RenderContext renderContext;
    private final SurfaceTexture.OnFrameAvailableListener frameAvailableListener;
    private final InputBinder inputBinder;
    private final StageListener stageListener;
    private final EglCore surfaceFactory;
    private final Framebuffer framebuffer;
    private TextureRenderer effectRenderer;
    private final RenderEventPool eventPool;
    private final float[] textureMatrix = new float[16];
    private final float[] rotationMatrix = new float[16];
    private final float[] displayMatrix = new float[16];
    /**
     * Membership here is registration: each registered output maps to its EGL surface, or to null
     * while that surface has not been created or has been released.
     */
    private final InsertionOrderedMap<VideoOutput, OutputSurface> outputStates;
    private final SettingsProvider cameraController;
    /**
     * Untimed groups drawn in full every frame; the default group is always first.
     */
    private final List<RenderGroup> renderGroups;
    /**
     * Groups with a time budget, rotated by renderGroups so that groups skipped for time are tried
     * again on later frames.
     */
    private final List<RenderGroup> timedGroups;
    private final RenderGroup defaultGroup;
    private final EffectChain effectChain;
    /**
     * Per-output caches filled lazily by computeOutputMatrix and computeVertexCoords; stale
     * entries keep old geometry until cleared.
     */
    private final Map<VideoOutput, float[]> cachedOutputMatrices;
    private final Map<VideoOutput, float[]> cachedVertexCoords;
    private RenderStage stage;
    /**
     * Stays UNINITIALIZED until the first output surface brings up GL; SUSPENDED makes
     * onOutputSurfaceCreated ignore surfaces until resume.
     */
    private int state;
    private VideoInput videoInput;
    private SurfaceTexture surfaceTexture;
    private Texture inputTexture;
    private int textureId;
    private String debugLabel;
    /**
     * Counts frames signalled through drawFrame that the SurfaceTexture has not latched yet.
     */
    private int pendingUpdates;
    /**
     * Records whether the cached output matrices include the input rotation; when the requested
     * mode differs, the cache is cleared.
     */
    private boolean applyInputRotation = false;
    /**
     * Set between stageTexture and commitTexture; while set, renderGroup draws nothing.
     */
    private boolean textureChanged = false;
    /**
     * Counts consecutive failed group renders; a successful draw resets it and the tenth failure
     * is rethrown.
     */
    private int errorCount;
    private EffectMode effectMode;
    private int pendingTextureId;

    public RenderManager(Renderer renderer, EglCore surfaceFactory, Framebuffer framebuffer, TextureRenderer effectRenderer,
            SettingsProvider cameraController, String debugLabel,
            RenderContext renderContext, SurfaceTexture.OnFrameAvailableListener frameAvailableListener, InputBinder inputBinder,
            StageListener stageListener, List<EffectDescriptor> restrictedEffects) {
        outputStates = new InsertionOrderedMap<>();
        this.renderer = renderer;
        this.renderContext = renderContext;
        this.frameAvailableListener = frameAvailableListener;
        this.inputBinder = inputBinder;
        this.stageListener = stageListener;
        this.surfaceFactory = surfaceFactory;
        this.framebuffer = framebuffer;
        this.effectRenderer = effectRenderer;
        // Configured with no render resources here; renderGroup configures it again with the
        // renderer's resources before each draw.
        effectRenderer.configure(false, null);
        eventPool = new RenderEventPool();
        state = RenderState.UNINITIALIZED;
        textureId = 0;
        Matrix.setIdentityM(textureMatrix, 0);
        Matrix.setIdentityM(rotationMatrix, 0);
        Matrix.setIdentityM(displayMatrix, 0);
        this.cameraController = cameraController;
        this.debugLabel = debugLabel;
        cachedOutputMatrices = new HashMap<>();
        cachedVertexCoords = new HashMap<>();
        pendingUpdates = 0;
        errorCount = 0;
        stage = new DefaultRenderStage();
        defaultGroup = new RenderGroup();
        renderGroups = new LinkedList<>();
        // The default group holds outputs from registerOutputs and effects from setEffects, and is
        // drawn before any added group.
        renderGroups.add(defaultGroup);
        timedGroups = new LinkedList<>();
        effectChain = new EffectChain(restrictedEffects);
        // Effects start disabled, so drawFrame skips the effect chain until setEffectMode enables
        // it.
        effectMode = EffectMode.DISABLE;
    }

    private boolean isInitialized() {
        return state == RenderState.INITIALIZED;
    }

    public final void flush() {
        renderer.getFilterSettings();
    }

    /**
     * Returns the live key view of the output map, which changes as outputs are registered or
     * removed.
     */
    public final Set<VideoOutput> getOutputs() {
        return outputStates.keys();
    }

    public final VideoInput getVideoInput() {
        return videoInput;
    }

    public final RenderStage getStage() {
        return stage;
    }

    public final RenderEvent obtainEvent() {
        return eventPool.obtain();
    }

    /**
     * Does nothing without an input; otherwise it latches every pending frame, including this one,
     * before the stage is told a frame is ready.
     */
    protected final void drawFrame(boolean isYUV) {
        if(videoInput != null) {
            pendingUpdates++;
            updateSurfaceTexture();
            if (effectMode != EffectMode.DISABLE) {
                videoInput.getTransformMatrix(textureMatrix);
                // The effect chain runs only when its mode is not DISABLE, and receives the
                // input's current transform matrix.
                effectChain.processFrame(inputTexture, textureMatrix, isYUV);
            }
            stage.onFrameAvailable();
            return;
        }
    }

    protected final void setVideoInput(VideoInput input) {
        // The previous input and its SurfaceTexture are released first. bindInput does nothing
        // before GL is initialized, so an input set early is bound later by
        // completeInitialization.
        releaseInput();
        videoInput = input;
        bindInput();
    }

    protected final void unregisterOutputs(List<VideoOutput> outputs) {
        removeOutputs(outputs);
        defaultGroup.removeVideoOutputs(outputs);
    }

    protected final void registerOutputs(List<VideoOutput> outputs) {
        // attachOutput rejects null or already registered outputs with IllegalArgumentException,
        // and this happens before the default group is updated.
        attachOutputs(outputs);
        defaultGroup.addVideoOutputs(outputs);
    }

    protected final void addRenderGroup(RenderGroup group) {
        // The group's outputs follow the same rule as registerOutputs, so an output may be
        // registered only once across the default group and every added group.
        attachOutputs(group.getVideoOutputs());
        renderer.addEffects(group.getEffects());
        if(group.hasTimeBudget()) {
            timedGroups.add(group);
        } else {
            renderGroups.add(group);
        }
    }

    protected final void removeRenderGroup(RenderGroup group) {
        // The list searched depends on the group's budget at removal time; outputs and effects are
        // released only if the group was found there.
        boolean removed = group.hasTimeBudget() ?
                timedGroups.remove(group) :
                    renderGroups.remove(group);

                if (removed) {
                    removeOutputs(group.getVideoOutputs());
                    renderer.removeEffects(group.getEffects());
                }
    }

    protected final void dispatchEvent(RenderEvent event) {
        // Internal event types skip both the flush before delivery and the reapplying of filter
        // settings to the camera afterwards.
        boolean isBackground = event.event.getType().isInternal();
        if (!isBackground) {
            CaptureStage captureStage = CaptureStage.PRECAPTURE;
            flush();
        }
        for (EffectEventListener listener : event.listeners) {
            listener.onEvent(event.event);
        }
        if (!isBackground) {
            CameraParamUtils.applyFilterSettings(cameraController, renderer.getFilterSettings());
        }
        // The event goes back to the pool after delivery, so neither callers nor listeners may
        // keep the RenderEvent.
        eventPool.recycle(event);
    }

    protected final void onOutputSurfaceCreated(VideoOutput output, Surface surface) {
        // Ignores surfaces that arrive while suspended, surfaces that are no longer valid, and
        // surfaces for outputs that are not registered.
        if (state != RenderState.SUSPENDED
                && surface.isValid()
                && outputStates.contains(output)) {
            boolean glInitialized = isInitialized();
            if (!glInitialized) {
                // EGL must be initialized before the first surface can be created from it.
                prepareGl();
            }
            OutputSurface eglSurface = surfaceFactory.createSurface(surface);
            // The new surface is made current before completeInitialization, so the input texture
            // and other GL objects are created in a live context.
            eglSurface.makeCurrent();
            outputStates.put(output, eglSurface);
            // Latches any frames that arrived before this surface existed.
            updateSurfaceTexture();
            if (!glInitialized) {
                completeInitialization();
            }
            GlUtil.checkGlError("RenderManager::handleOutputSurfaceCreated");
        }
    }

    protected final void detachOutputSurface(VideoOutput output) {
        if (outputStates.get(output) != null) {
            outputStates.get(output).release();
            // Keeps the output registered with a null surface, so a later onOutputSurfaceCreated
            // can attach a new one.
            outputStates.put(output, null);
        }
    }

    protected final void clearOutputCache(VideoOutput output) {
        cachedOutputMatrices.remove(output);
        cachedVertexCoords.remove(output);
    }

    protected final void setStage(RenderStage newStage) {
        stage.detach();
        stage = newStage;
        // Before initialization the new stage is left detached; completeInitialization attaches
        // it.
        if (isInitialized()) {
            stage.attach(stageListener);
        }
    }

    protected final void setInputTexture(Texture texture) {
        if (texture != inputTexture) {
            replaceInputTexture(texture);
        }
    }

    protected final void stageTexture(int textureId) {
        // Staging the current id is a no-op. For example, with textureId 3, stageTexture(5)
        // records 5 and sets textureChanged, which holds off rendering until commitTexture makes 5
        // current.
        if (this.textureId != textureId) {
            pendingTextureId = textureId;
            textureChanged = true;
        }
    }

    protected final void updateTexture(int textureId) {
        stageTexture(textureId);
        commitTexture();
    }

    final void setEffectMode(EffectMode effectMode) {
        EffectMode oldMode = this.effectMode;
        this.effectMode = effectMode;
        // Before GL is initialized only the mode is stored; completeInitialization sets up the
        // effect chain later if the mode is not DISABLE.
        if (isInitialized()) {
            if (this.effectMode != EffectMode.DISABLE) {
                effectChain.initialize(renderer.getRenderResources(), surfaceFactory);
                if (videoInput != null) {
                    if (this.effectMode == EffectMode.CAPTURE) {
                        // Capture uses the input's own dimensions and the current texture matrix.
                        effectChain.startCapture(videoInput.getInputWidth(), videoInput.getInputHeight(),
                                textureMatrix);
                    } else if (this.effectMode == EffectMode.ENABLE &&
                            oldMode != EffectMode.CAPTURE) {
                        effectChain.setSize(videoInput.getWidth(),
                                videoInput.getHeight());
                    }
                }
            } else {
                effectChain.release();
            }
        }
    }

    protected final void setEffects(List<RenderEffect> effects) {
        // Old effects are removed before the new ones are added, so an effect present in both
        // lists stays active.
        renderer.removeEffects(defaultGroup.getEffects());
        renderer.addEffects(effects);
        defaultGroup.setEffects(effects);
        effectChain.setEffects(effects);
        // Reapplies the renderer's filter settings to the camera so they match the new effect
        // list.
        CameraParamUtils.applyFilterSettings(cameraController, renderer.getFilterSettings());
    }

    protected final void renderGroups() {
        // Without GL or an input the stage is still told rendering is complete, so it is not left
        // waiting on this frame.
        if (!isInitialized() || videoInput == null) {
            stage.onRenderComplete();
        } else {
            System.nanoTime();
            long currentTime = System.currentTimeMillis();
            // The input's transform matrix is read once and shared by every group drawn this
            // frame.
            videoInput.getTransformMatrix(textureMatrix);
            for (int i = 0; i < renderGroups.size(); i++) {
                renderGroup(renderGroups.get(i));
            }
            // Timed groups take turns: the first always renders, the others only while
            // within their budget; a rendered group moves to the end of the list.
            int index = 0;
            // Each timed group is looked at once per call. For example, with A, B and C: A renders
            // and the list becomes B, C, A. If time has run past B's budget, index moves to 1 and
            // B is skipped. C is then checked at index 1, and if within budget it renders, giving
            // B, A, C. B is now first in line for the next frame.
            for (int i = 0; i < timedGroups.size(); i++) {
                RenderGroup group = timedGroups.get(index);
                if (i != 0 && System.currentTimeMillis() - currentTime >= group.getBudgetMillis()) {
                    index++;
                } else {
                    renderGroup(group);
                    timedGroups.remove(index);
                    timedGroups.add(group);
                }
            }
            System.nanoTime();
            stage.onRenderComplete();
        }
    }

    protected final void suspend() {
        boolean initialized = isInitialized();
        // The state is set first, so surfaces that arrive during teardown are ignored.
        state = RenderState.SUSPENDED;
        stage.detach();
        // GL objects are torn down only if GL was actually initialized.
        if (initialized) {
            CaptureStage captureStage = CaptureStage.PRECAPTURE;
            flush();
            if (videoInput != null) {
                videoInput.pause();
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            if (inputTexture != null) {
                inputTexture.release();
                inputTexture = null;
            }
            releaseDisplay();
            for (VideoOutput output : outputStates.keys()) {
                // destroyOutput drops the output's surface but keeps it registered, so resume can
                // reattach it.
                destroyOutput(output);
            }
            effectChain.release();
            surfaceFactory.release();
        }
    }

    protected final void resume() {
        if (state == RenderState.SUSPENDED) {
            // Going back to UNINITIALIZED makes the next onOutputSurfaceCreated run GL setup
            // again.
            state = RenderState.UNINITIALIZED;
            for (VideoOutput output : outputStates.keys()) {
                // Each output still registered is attached to the render context again.
                output.attach(renderContext);
            }
        }
    }

    protected final void release() {
        releaseInput();
        // Removing through keyIterator keeps the insertion-order list in step while the map is
        // walked; unlike suspend, every output is unregistered.
        Iterator<VideoOutput> iter = outputStates.keyIterator();
        while (iter.hasNext()) {
            VideoOutput output = iter.next();
            releaseOutput(output);
            iter.remove();
        }
        effectChain.release();
        surfaceFactory.release();
        releaseDisplay();
        CaptureStage captureStage = CaptureStage.PRECAPTURE;
        flush();
    }

    protected final void commitTexture() {
        // Makes the staged id current and clears textureChanged, then rebuilds the rotation and
        // clears the cached output matrices.
        textureId = pendingTextureId;
        textureChanged = false;
        updateRotation();
    }

    protected final void clearCachedMatrices() {
        cachedOutputMatrices.clear();
        cachedVertexCoords.clear();
        // Clears both caches and then resizes the framebuffer if the input's size has changed.
        updateDisplaySize();
    }

    private void updateRotation() {
        if (videoInput != null) {
            int rotation = videoInput.getRotation();
            Matrix.setIdentityM(rotationMatrix, 0);
            // Rotates by the opposite of the input rotation. For example, 90 gives 270, and 0
            // gives (360 - 0) % 360 = 0.
            MatrixUtil.rotate(rotationMatrix, (360 - rotation) % 360);
            cachedOutputMatrices.clear();
            refreshOutputs();
        }
    }

    private void refreshOutputs() {
        for (VideoOutput output : outputStates.keys()) {
        }
    }

    private void replaceInputTexture(Texture texture) {
        // The texture must not be null, because its target is read. Pending frames are zeroed
        // because frames queued on the old SurfaceTexture can no longer be latched.
        if (inputTexture != texture) {
            if (inputTexture != null) {
                inputTexture.release();
            }
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            pendingUpdates = 0;
            inputTexture = texture;
            if (inputTexture.target == 36197) {
                initSurfaceTexture();
            }
        }
    }

    private boolean renderGroup(RenderGroup group) {
        // Skips the group when it has no outputs, there is no input, a texture change is staged
        // but not committed, or the framebuffer has not been allocated by updateDisplaySize. In
        // each of these cases it returns false.
        if (textureMatrix != null && group.hasVideoOutputs()
                && videoInput != null && !textureChanged
                && framebuffer.isAllocated()) {
            boolean result = false;
            RenderTarget intermediate = null;
            try {
                List<VideoOutput> outputs = group.getVideoOutputs();
                for (int i = 0; i < outputs.size(); i++) {
                    VideoOutput output = outputs.get(i);
                    OutputSurface eglSurface = outputStates.get(output);
                    if (eglSurface != null) {
                        // Outputs without a surface and outputs reporting themselves invalid are
                        // skipped, and the remaining outputs are still drawn.
                        if (!output.isValid()) {
                            continue;
                        }
                        eglSurface.makeCurrent();
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
                        GLES20.glClear(16640);
                        boolean hasEffects = group.hasActiveEffects();
                        if (hasEffects) {
                            // Effects are rendered once per group into a framebuffer target, and
                            // that target is reused for every output in the group; a null result
                            // stops drawing the group.
                            if (intermediate == null) {
                                intermediate = renderer.renderEffects(videoInput.getShaderConfig(), inputTexture, framebuffer,
                                        textureMatrix, rotationMatrix, displayMatrix, group.getEffects());
                                if (intermediate == null) {
                                    break;
                                }
                            }
                            effectRenderer.configure(false, renderer.getRenderResources());
                        } else if (inputTexture.target != 36197) {
                            effectRenderer.configure(false, renderer.getRenderResources());
                        } else {
                            effectRenderer.configure(true, renderer.getRenderResources());
                        }
                        GLES20.glViewport(0, 0, output.getWidth(), output.getHeight());
                        effectRenderer.setVertexCoords(computeVertexCoords(output));
                        RenderMode renderMode = RenderMode.DEFAULT;
                        int outputFlags;
                        // Outputs that carry their own render mode pass flag 1, which
                        // computeOutputMatrix turns into a horizontal flip.
                        if (output instanceof RenderModeVideoOutput) {
                            renderMode = ((RenderModeVideoOutput) output).getRenderMode();
                            outputFlags = 1;
                        } else {
                            outputFlags = 0;
                        }
                        effectRenderer.setRenderMode(renderMode);
                        // With effects, the intermediate texture needs no texture matrix and the
                        // input rotation is left out of the output matrix. Without effects, the
                        // input texture is drawn with its texture matrix and the input rotation is
                        // applied in the output matrix.
                        effectRenderer.draw(hasEffects ? intermediate.texture : inputTexture,
                                hasEffects ? null : textureMatrix,
                                        computeOutputMatrix(output, outputFlags, !hasEffects), null, 0L);
                        output.onReady();
                        eglSurface.swapBuffers();
                        effectRenderer.setRenderMode(RenderMode.DEFAULT);
                        errorCount = 0;
                        GlUtil.checkGlError("RenderManager::renderTextureToOutputs");
                        result = true;
                    }
                }
            } catch (Exception e) {
                errorCount++;
                // Failures are swallowed until ten happen in a row, so the frame is dropped and
                // the next one is tried; the tenth is rethrown unchecked.
                if (errorCount >= 10) {
                    throw Throwables.propagate(e);
                }
            } finally {
                if (intermediate != null) {
                    // The intermediate target always goes back to the framebuffer, even when
                    // drawing fails.
                    framebuffer.recycle(intermediate);
                }
            }
            // True if at least one output was drawn and swapped.
            return result;
        } else {
            return false;
        }
    }

    private void updateSurfaceTexture() {
        if (surfaceTexture != null) {
            // Each updateTexImage call latches the next queued frame, so after the loop the
            // texture holds the newest frame. This needs a current GL context.
            for (int i = 0; i < pendingUpdates; i++) {
                surfaceTexture.updateTexImage();
            }
            pendingUpdates = 0;
            GlUtil.checkGlError("renderManager::updateTextImage");
        }
    }

    // Bits 4, 8 and 16 rotate by 90, 180 and 270 degrees; bits 1 and 2 flip the matrix.
    private float[] computeOutputMatrix(VideoOutput output, int rotationMode, boolean applyInputRotation) {
        boolean swapDimensions = false;
        // The cache is keyed only by output, so switching between matrices with and without input
        // rotation clears all entries.
        if (applyInputRotation != this.applyInputRotation) {
            cachedOutputMatrices.clear();
            this.applyInputRotation = applyInputRotation;
        }
        float[] matrix;
        if (cachedOutputMatrices.containsKey(output)) {
            matrix = cachedOutputMatrices.get(output);
        } else {
            matrix = new float[16];
            Matrix.setIdentityM(matrix, 0);
            if (this.applyInputRotation) {
                int rotation = videoInput.getRotation();
                MatrixUtil.rotate(matrix, (360 - rotation) % 360);
            }
            if ((rotationMode & 4) == 4) {
                MatrixUtil.rotate(matrix, 90.0f);
                swapDimensions = true;
            }
            if ((rotationMode & 8) == 8) {
                MatrixUtil.rotate(matrix, 180.0f);
            }
            if ((rotationMode & 0x10) == 16) {
                MatrixUtil.rotate(matrix, 270.0f);
                swapDimensions = true;
            }
            if ((rotationMode & 1) == 1) {
                MatrixUtil.flipHorizontal(matrix);
            }
            if ((rotationMode & 2) == 2) {
                MatrixUtil.flipVertical(matrix);
            }
            if (videoInput.getScaleType() == ScaleType.CROP) {
                // A crop is computed against the output size as seen after rotation. For example,
                // a 1080x1920 output rotated 90 degrees is cropped as 1920x1080.
                CropMatrixUtils.applyCropMatrix(videoInput.getWidth(), videoInput.getHeight(),
                        swapDimensions ? output.getHeight() : output.getWidth(),
                        swapDimensions ? output.getWidth() : output.getHeight(),
                        matrix);
            }
            // The matrix is kept until a cache is cleared, so a change in output size needs
            // clearOutputCache or clearCachedMatrices.
            cachedOutputMatrices.put(output, matrix);
        }
        return matrix;
    }

    private float[] computeVertexCoords(VideoOutput output) {
        float[] coords;
        if (cachedVertexCoords.containsKey(output)) {
            coords = cachedVertexCoords.get(output);
        } else {
            // Starts from the four corners of the full clip-space square; FIT mode adjusts them
            // from the input and output sizes.
            coords = new float[] {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
            if (videoInput.getScaleType() == ScaleType.FIT) {
                CropMatrixUtils.applyFitVertices(videoInput.getWidth(),
                        videoInput.getHeight(), output.getWidth(), output.getHeight(), coords);
            }
            cachedVertexCoords.put(output, coords);
        }
        return coords;
    }

    private void prepareGl() {
        if (!isInitialized()) {
            surfaceFactory.initialize();
        }
    }

    private void completeInitialization() {
        if (effectMode != EffectMode.DISABLE) {
            // The effect chain is set up only when effects are not disabled.
            effectChain.initialize(renderer.getRenderResources(), surfaceFactory);
        }
        // Creates the external input texture, and with it the SurfaceTexture that the input feeds.
        replaceInputTexture(createInputTexture());
        // The state must be INITIALIZED before bindInput and stage attachment, because both check
        // it.
        state = RenderState.INITIALIZED;
        bindInput();
        stage.attach(stageListener);
        GlUtil.checkGlError("RenderManager::completeInitialization");
    }

    // External OES texture (36197) with linear filtering and edge clamping.
    private static Texture createInputTexture() {
        return new TextureBuilder()
        .setTarget(36197)
        .setParameter(10241, 9729)
        .setParameter(10240, 9729)
        .setParameter(10242, 33071)
        .setParameter(10243, 33071)
        .build();
    }

    private void initSurfaceTexture() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        // The SurfaceTexture feeds frames into the input texture, and its frame-available callback
        // goes to the listener given to the constructor.
        surfaceTexture = new SurfaceTexture(inputTexture.id);
        surfaceTexture.setOnFrameAvailableListener(frameAvailableListener);
        GlUtil.checkGlError("RenderManager::initSurfaceTexture");
    }

    private void releaseInput() {
        // Releases the input and its SurfaceTexture but keeps the input texture; bindInput
        // recreates both when an input is bound again.
        if (videoInput != null) {
            videoInput.release();
            videoInput = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    private void destroyOutput(VideoOutput output) {
        // Unlike releaseOutput, this clears the output and drops its surface, but keeps its cached
        // geometry and its registration.
        output.clear();
        releaseOutputSurface(output);
    }

    private void removeOutputs(List<VideoOutput> outputs) {
        for (VideoOutput output : outputs) {
            // Null outputs and outputs that are not registered are skipped without error.
            if (output != null && outputStates.contains(output)) {
                releaseOutput(output);
                outputStates.remove(output);
            }
        }
    }

    private void releaseOutput(VideoOutput output) {
        // Drops the cached geometry and the surface but leaves the map entry; callers remove it
        // from outputStates themselves.
        cachedOutputMatrices.remove(output);
        cachedVertexCoords.remove(output);
        output.release();
        releaseOutputSurface(output);
    }

    private void releaseOutputSurface(VideoOutput out) {
        OutputSurface eglSurface = outputStates.get(out);
        if (eglSurface != null) {
            eglSurface.release();
            outputStates.put(out, null);
        }
    }

    private void bindInput() {
        if (isInitialized() && videoInput != null) {
            // A missing SurfaceTexture, for example after releaseInput, means a new input texture
            // and SurfaceTexture are created before the input is attached.
            if (surfaceTexture == null) {
                replaceInputTexture(createInputTexture());
            }
            videoInput.attach(surfaceTexture, inputBinder);
            updateDisplaySize();
            Matrix.setIdentityM(textureMatrix, 0);
            // A new input can differ in size, scale type or rotation, so both caches are dropped
            // before the rotation is rebuilt.
            cachedOutputMatrices.clear();
            cachedVertexCoords.clear();
            updateRotation();
            GlUtil.checkGlError("RenderManager::initInput");
        }
    }

    private void attachOutputs(List<VideoOutput> outputs) {
        for (VideoOutput output : outputs) {
            attachOutput(output);
        }
    }

    private void attachOutput(VideoOutput output) {
        Preconditions.checkArgument(output != null, "videoOutput cannot be null.");
        Preconditions.checkArgument(!outputStates.contains(output),
                "This videoOutput already exists. Nothing was added. (%s)", output.toString());
        output.attach(renderContext);
        // A null value marks the output as registered but without a surface until
        // onOutputSurfaceCreated supplies one.
        outputStates.put(output, null);
    }

    private void updateDisplaySize() {
        if (videoInput != null && isInitialized()) {
            int inputWidth = videoInput.getWidth();
            int inputHeight = videoInput.getHeight();
            // Skipped when the input reports no size in either dimension or when no output is
            // registered.
            if ((inputHeight != 0 || inputWidth != 0) &&
                    !outputStates.isEmpty()) {
                // The framebuffer is reallocated only when it is missing or its size differs. For
                // example, a 1280x720 input allocates 1280x720, and later frames at the same size
                // change nothing.
                if (!framebuffer.isAllocated() || framebuffer.getWidth() != inputWidth ||
                        framebuffer.getHeight() != inputHeight) {
                    GLES20.glDisable(2929);
                    boolean initialized = framebuffer.isAllocated();
                    framebuffer.allocate(inputWidth, inputHeight);
                    // The renderers are initialized only on the first allocation after a release,
                    // because releaseDisplay releases the renderer together with the framebuffer.
                    if (!initialized) {
                        renderer.initialize();
                        effectRenderer.initialize(renderer.getRenderResources());
                    }
                    renderer.setSize(inputWidth, inputHeight);
                }
            }
        }
    }

    private void releaseDisplay() {
        // The renderer is released only together with an allocated framebuffer, which pairs with
        // the initialization in updateDisplaySize.
        if (framebuffer.isAllocated()) {
            framebuffer.release();
            renderer.release();
        }
    }
}
