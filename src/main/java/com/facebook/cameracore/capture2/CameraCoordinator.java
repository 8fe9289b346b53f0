/*
 * Ties one camera input to a GL render pipeline and its outputs, effects, an encoder and two
 * photo-capture routes. The first setCamera call builds a CameraSession whose input feeds the
 * pipeline, and setActiveInput then picks a render stage and sends input-derived effect data to
 * registered listeners. Views and encoder surfaces become pipeline outputs, held in maps keyed by
 * the view or surface. takePhoto checks state and targets, then either asks the camera for a still
 * through photoCaptureController or adds a PhotoSaver as a temporary pipeline output.
 * captureState, set by resume, pause and release, gates photo, frame and recording requests.
 */
package com.facebook.cameracore.capture2;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;

import com.facebook.common.ids.InstanceId;
import com.facebook.gl.GlConfig;
import com.facebook.gl.ResourceLoader;
import com.facebook.cameracore.api.BitmapCaptureListener;
import com.facebook.cameracore.api.CameraConfig;
import com.facebook.cameracore.api.CameraConfigBuilder;
import com.facebook.cameracore.api.CameraController;
import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.api.CameraOperationException;
import com.facebook.cameracore.api.CaptureCallback;
import com.facebook.cameracore.api.CaptureListener;
import com.facebook.cameracore.api.CaptureParams;
import com.facebook.cameracore.api.FlashMode;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.cameracore.api.ResultCallback;
import com.facebook.cameracore.effects.PassthroughEffect;
import com.facebook.cameracore.effects.ResourceEffect;
import com.facebook.cameracore.settings.BitmapLoader;
import com.facebook.cameracore.settings.CaptureMode;
import com.facebook.cameracore.settings.CaptureOptions;
import com.facebook.cameracore.settings.CaptureOptionsBuilder;
import com.facebook.cameracore.settings.CaptureStage;
import com.facebook.cameracore.settings.ImageFormatUtils;
import com.facebook.cameracore.settings.SettingsHolder;
import com.facebook.cameracore.settings.SettingsProvider;
import com.facebook.cameracore.settings.StateCallback;
import com.facebook.cameracore.mediapipeline.render.Availability;
import com.facebook.cameracore.mediapipeline.render.DefaultRenderStage;
import com.facebook.cameracore.mediapipeline.render.Framebuffer;
import com.facebook.cameracore.mediapipeline.render.PreviewRenderStage;
import com.facebook.cameracore.mediapipeline.render.RenderEffect;
import com.facebook.cameracore.mediapipeline.render.RenderErrorListener;
import com.facebook.cameracore.mediapipeline.render.RenderEventRegistry;
import com.facebook.cameracore.mediapipeline.render.RenderPipeline;
import com.facebook.cameracore.mediapipeline.render.RenderStage;
import com.facebook.cameracore.mediapipeline.render.VideoInput;
import com.facebook.cameracore.mediapipeline.render.VideoOutput;
import com.facebook.cameracore.mediapipeline.arengineservices.interfaces.AREngineServices;
import com.facebook.cameracore.mediapipeline.arengineservices.interfaces.EffectServiceHost;
import com.facebook.cameracore.mediapipeline.encoding.AudioServiceProvider;
import com.facebook.cameracore.mediapipeline.encoding.EncodedOutput;
import com.facebook.cameracore.mediapipeline.encoding.Encoder;
import com.facebook.cameracore.mediapipeline.encoding.EncoderCallbacks;
import com.facebook.cameracore.mediapipeline.encoding.FrameSource;
import com.facebook.cameracore.mediapipeline.encoding.SessionEncoder;
import com.facebook.cameracore.mediapipeline.encoding.SurfaceListener;
import com.facebook.cameracore.mediapipeline.output.PhotoSaverImpl;
import com.facebook.cameracore.mediapipeline.output.PhotoCallback;
import com.facebook.cameracore.mediapipeline.output.PhotoSaver;
import com.facebook.cameracore.mediapipeline.output.SurfaceTarget;
import com.facebook.cameracore.mediapipeline.output.SurfaceViewTarget;
import com.facebook.cameracore.mediapipeline.services.audio.interfaces.AudioService;
import com.facebook.cameracore.mediapipeline.services.touch.interfaces.TouchHandler;
import com.facebook.cameracore.mediapipeline.services.touch.interfaces.TouchInputEffect;
import com.facebook.videocodec.effects.common.EffectsConfigListener;
import com.facebook.videocodec.effects.core.data.InputFacingData;
import com.facebook.videocodec.effects.core.data.InputPreviewSizeData;
import com.facebook.videocodec.effects.core.data.InputRotationData;
import com.facebook.videocodec.effects.core.data.MirrorFlagData;
import com.facebook.videocodec.effects.core.data.PreviewViewSizeData;
import com.facebook.videocodec.effects.core.gl.GlHelper;
import com.facebook.videocodec.effects.core.model.EffectData;
import com.facebook.videocodec.effects.core.model.EffectDataListener;
import com.facebook.videocodec.effects.core.model.EffectDataType;
import com.facebook.videocodec.effects.core.model.FrameEffect;
import com.facebook.videocodec.effects.core.pipeline.EffectsListener;
import com.facebook.videocodec.effects.core.pipeline.PipelineEvent;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Fields are not guarded by one lock: only updateRenderer and the effect-listener registration
 * methods are synchronized, and capturing is volatile so a write from a saver callback is seen by
 * later takePhoto checks on other threads.
 */
@TargetApi(18)
public class CameraCoordinator {

  private static final Class<?> TAG = CameraCoordinator.class;

  /**
   * Receives the outputs, effects, rotation and render stage set by this class, and is also handed
   * to the photo capture controller.
   */
  final RenderPipeline pipeline;
  /**
   * In the render capture route, onPhotoCaptured, onFinished and onFailed are posted here rather
   * than called directly.
   */
  final Handler mainHandler;

  /**
   * Null until the first setCamera; after that it is reused and only re-pointed at new cameras.
   */
  CameraSession photoCapture;

  /**
   * Set by setActiveInput and cleared by release; takePhoto, effect data creation,
   * computeCaptureSize and the renderer choice all check it for null first.
   */
  VideoInput activeInput = null;

  private final RenderErrorListener effectCallback;
  /**
   * Maps each preview SurfaceView to its pipeline output; takePhoto looks up a requested view here
   * to size the photo.
   */
  private final Map<View, VideoOutput> viewOutputs;
  private final com.facebook.cameracore.settings.CameraConfig configProvider;
  /**
   * Holds effect data listeners by type; effect data and pipeline events are dispatched through it
   * together with the pipeline.
   */
  private final RenderEventRegistry listenerRegistry;
  private final EffectsListener pipelineListener;
  /**
   * The same SettingsHolder instance is given to both the pipeline and the photo capture
   * controller.
   */
  private final SettingsProvider captureCallbacks;

  /**
   * Encoder surfaces reported through surfaceListener, keyed by Surface so removeSurface can find
   * and release the matching target.
   */
  private final Map<Surface, SurfaceTarget> surfaceOutputs;
  /**
   * True only while a render-pipeline capture is in flight; set in startCaptureInternal and
   * cleared in both the saved and error callbacks.
   */
  volatile boolean capturing = false;

  private final ExecutorService executor;
  final ErrorListener effectCallbacks;
  private final PhotoCaptureController photoCaptureController;
  /**
   * A SessionEncoder when the preview config is enabled, otherwise a FallbackEncoder; it serves
   * frame requests, recording, stop and getCameraSettings.
   */
  private final Encoder cameraDevice;

  /**
   * Its mode decides direct camera capture in shouldUseDirectCapture, and its frame options are
   * applied to each frame request from a source.
   */
  private CaptureOptions captureStrategy;
  private final BitmapLoader outputConfig;
  /**
   * Copy of the last list passed to setEffects; hasActiveEffect scans it to decide the capture
   * route.
   */
  private List<RenderEffect> activeEffects;

  /**
   * One of ContactItem.ACTIVE, PAUSED or RELEASED; it starts ACTIVE, and only ACTIVE lets photo,
   * frame and recording requests through.
   */
  private int captureState;
  /**
   * Last rotation propagated; applyRotation compares against it so an unchanged value does
   * nothing.
   */
  private int displayRotation;

  private final EncoderCallbacks frameCallbacks = new EncoderCallbacks() {
  };
  /**
   * When non-null, updateRenderer uses the DefaultRenderStage and hands it this value, even for
   * inputs that render directly.
   */
  private Integer rotationOverride;
  /**
   * Lets the encoder add and remove its input surfaces as pipeline outputs through addSurface and
   * removeSurface.
   */
  private final SurfaceListener surfaceListener = new SurfaceListener() {

    @Override
    public void onSurfaceAdded(Surface surface, ImageSize targetSize) {
      addSurface(surface, targetSize);
    }

    @Override
    public void onSurfaceRemoved(Surface surface) {
      removeSurface(surface);
    }
  };

  /**
   * Both render stages are created lazily by updateRenderer and kept for reuse across input
   * changes.
   */
  private PreviewRenderStage gpuRenderer;
  private DefaultRenderStage fallbackRenderer;
  private AREngineServices arEngineServices;
  private TouchHandler touchHandler;
  /**
   * Resolves the audio service on each call, so it follows whichever AR engine services setEffects
   * last recorded; returns null when none are known.
   */
  private final AudioServiceProvider audioServiceProvider = new AudioServiceProvider() {
    @Override
    public AudioService getAudioService() {
      EffectServiceHost serviceHost = getEffectServiceHost();
      return serviceHost != null ? serviceHost.getAudioService() : null;
    }
  };
  /**
   * Any config change reported by an effect flushes the pipeline; the map contents are not read.
   */
  private final EffectsConfigListener effectsListener = new EffectsConfigListener() {

    @Override
    public void onConfigChanged(Map<String, String> cameraConfig) {
      CaptureStage stage = CaptureStage.PRECAPTURE;
      flushPipeline();
    }
  };
  /**
   * Weak so a default saver can be reused between captures while something else still holds it; it
   * starts empty.
   */
  private WeakReference<PhotoSaver> cachedOutputRef = new WeakReference<>(null);

  /**
   * Points the capture controller, encoder and session at the new camera. The first call builds a
   * CameraSession and makes its input the active one; later calls reuse the session, so the active
   * input, render stage and input effect data are not refreshed here.
   */
  public final void setCamera(CameraController controller, CaptureParams params, ImageSize targetSize) {
    photoCaptureController.setCamera(controller, params, targetSize);
    cameraDevice.setCamera(controller);
    if (photoCapture != null)
      photoCapture.setCamera(controller, params, targetSize);
    else {
      final WeakMediaListener inputListener = new WeakMediaListener(this);
      CameraSession inputSource =
          new CameraSession(inputListener, controller, params, targetSize);
      photoCapture = inputSource;
      setActiveInput(photoCapture.getInput());
    }
    forwardRotation(params.pixelFormat);
  }

  /**
   * Builds the render pipeline on the given handler thread with a resource effect and a
   * passthrough effect bundled, picks the encoder from the preview config, and starts in the
   * ACTIVE state. bitmapLoader and callbacks must be non-null; captureParams may be null, and then
   * default options are built.
   */
  public CameraCoordinator(
      HandlerThread handlerThread,
      Resources resources,
      final Handler mainHandler,
      ExecutorService executor,
      com.facebook.cameracore.settings.CameraConfig configProvider,
      BitmapLoader bitmapLoader,
      ErrorListener callbacks,
      CaptureOptions captureParams) {
    Preconditions.checkNotNull(bitmapLoader);
    this.executor = executor;
    this.mainHandler = mainHandler;
    this.listenerRegistry = new RenderEventRegistry();
    this.pipelineListener = new WeakEffectsListener(this);
    this.effectCallback = new ErrorForwarder(this, (byte) 0);
    this.configProvider = configProvider;
    this.displayRotation = 0;
    this.viewOutputs = new HashMap<>();
    ResourceLoader gl = new ResourceLoader(resources);
    List<FrameEffect> bundledEffects = new ArrayList<>();
    ResourceEffect resourceEffect = new ResourceEffect();
    resourceEffect.initialize();
    bundledEffects.add(resourceEffect);
    bundledEffects.add(new PassthroughEffect());
    this.captureCallbacks = new SettingsHolder();
    this.pipeline = new RenderPipeline(
        effectCallback,
        handlerThread,
        new com.facebook.cameracore.mediapipeline.render.Renderer(gl, new GlHelper()),
        GlConfig.getDefault(),
        new Framebuffer(),
        new GlHelper(),
        captureCallbacks,
        bundledEffects,
        InstanceId.get().toString()
    );
    this.surfaceOutputs = new HashMap<>();
    // Resolved before the encoder is built, so SessionEncoder always receives non-null options.
    this.captureStrategy = captureParams != null ? captureParams : new CaptureOptionsBuilder()
        .build();
    if (configProvider.getPreviewConfig().isEnabled()) {
      cameraDevice = new SessionEncoder(
          frameCallbacks,
          surfaceListener,
          audioServiceProvider,
          this.mainHandler,
          configProvider.getPreviewConfig(),
          captureStrategy
      );
    } else {
      cameraDevice = new FallbackEncoder(this.mainHandler);
    }

    this.effectCallbacks = Preconditions.checkNotNull(callbacks);
    this.outputConfig = bitmapLoader;
    // Created after the pipeline and captureCallbacks exist, since it receives both plus this
    // coordinator.
    this.photoCaptureController = new PhotoCaptureController(
        bitmapLoader,
        executor,
        pipeline,
        this.mainHandler,
        captureCallbacks,
        this
    );
    this.activeEffects = new ArrayList<>();
    this.captureState = ContactItem.ACTIVE;
  }

  /**
   * Order matters: the field is set before updateRenderer, which reads activeInput to choose the
   * stage, and before the mirror, size, rotation and facing data is dispatched.
   */
  private void setActiveInput(VideoInput input) {
    this.activeInput = input;
    pipeline.setVideoInput(activeInput);
    updateRenderer();
    updateEffectParams(input);
  }

  public final void addPreviewView(SurfaceView surfaceView) {
    // A view may be added only once; adding the same view again throws IllegalArgumentException.
    Preconditions.checkArgument(viewOutputs.get(surfaceView) == null);
    SurfaceViewTarget output = new SurfaceViewTarget(surfaceView);
    viewOutputs.put(surfaceView, output);
    addOutput(output);
  }

  /**
   * Outputs that also listen for effect data get the weak pipeline listener first, then go to the
   * pipeline as a one-element list.
   */
  private void addOutput(VideoOutput output) {
    if (output instanceof EffectDataListener) {
      ((EffectDataListener) output).setBlockToggleListener(pipelineListener);
    }
    List<VideoOutput> list = new ArrayList<>();
    list.add(output);
    pipeline.addOutputs(list);
  }

  private void removeOutput(VideoOutput output) {
    List<VideoOutput> list = new LinkedList<>();
    list.add(output);
    pipeline.removeOutputs(list);
  }

  /**
   * Removes a surface target from the pipeline
   *
   * @param surface Surface to remove
   */
  public final void removeSurface(Surface surface) {
    // Unknown surfaces are ignored; a known target is released before it is removed from the
    // pipeline.
    SurfaceTarget target = surfaceOutputs.get(surface);
    if (target != null) {
      target.release();
      removeOutput(target);
    }
  }

  /**
   * Adds another surface target to the pipeline
   *
   * @param surface Surface to draw to
   * @param targetSize resolution of target surface
   */
  public final void addSurface(Surface surface, ImageSize targetSize) {
    SurfaceTarget target = new SurfaceTarget(surface, targetSize.width, targetSize.height);
    surfaceOutputs.put(surface, target);
    addOutput(target);
  }

  /**
   * Gets or creates the touch handler connected to the view
   *
   * @param view view to create touch handler for
   * @return touch handler
   */
  public final TouchHandler getTouchHandler(View view) {
    // A new handler is made only when none exists or the view differs by identity; touch and
    // view-size effect data built later use this handler.
    if (touchHandler == null || touchHandler.getView() != view) {
      touchHandler = new TouchHandler(view);
    }
    return touchHandler;
  }

  /**
   * Sets the display rotation to be applied to output frames
   *
   * @param displayRotation display rotation
   */
  public final void setRotation(int displayRotation) {
    applyRotation(displayRotation);
  }

  /**
   * An unchanged value does nothing; a changed one is propagated first and then the encoder is
   * stopped.
   */
  private void applyRotation(int displayRotation) {
    if (this.displayRotation != displayRotation) {
      propagateRotation(displayRotation);
      cameraDevice.stop();
    }
  }

  private void forwardRotation(int displayRotation) {
    propagateRotation(displayRotation);
  }

  /**
   * Stores the rotation, tells the pipeline, then asks the session to rotate; the pipeline
   * refreshes its rotation when the session reports either success or error.
   */
  private void propagateRotation(final int displayRotation) {
    this.displayRotation = displayRotation;
    if (pipeline != null) {
      pipeline.setRotation(this.displayRotation);
    }
    if (photoCapture != null) {
      photoCapture.setRotation(this.displayRotation, new ResultCallback<Void>() {
        private final ResultCallback<Void> callback = null;

        @Override
        public void onResult(Void result) {
          CameraCoordinator.this.pipeline.refreshRotation();
          if (this.callback != null) {
            this.callback.onResult(result);
          }
        }

        @Override
        public void onError(Throwable error) {
          CameraCoordinator.this.pipeline.refreshRotation();
          if (this.callback != null) {
            this.callback.onError(error);
          }
        }
      });
    }
  }

  public final void setPhotoOptions(final CameraConfig cameraConfig) {
    if (photoCapture != null) {
      photoCapture.setConfig(cameraConfig);
    }
  }

  public final void addEffect(EffectData parameter) {
    listenerRegistry.dispatch(pipeline, parameter);
  }

  public final void addEffectWithListener(EffectData param, EffectDataListener listener) {
    listenerRegistry.dispatchTo(pipeline, param, listener);
  }

  /**
   * Each effect gets the weak pipeline listener and the config listener before the pipeline sees
   * the list. If several effects expose AR engine services, the last one wins; a list with none
   * leaves arEngineServices as it was.
   */
  public final void setEffects(final List<RenderEffect> effects) {
    for (RenderEffect effect : effects) {
      effect.setBlockToggleListener(pipelineListener);
      effect.setConfigListener(effectsListener);
      if (effect.getServices() instanceof AREngineServices) {
        arEngineServices = (AREngineServices) effect.getServices();
      }
    }
    pipeline.setEffects(effects);
    // The copy is replaced, not appended to, and getEffects returns this live list.
    activeEffects.clear();
    activeEffects.addAll(effects);
  }

  public final List<RenderEffect> getEffects() {
    return activeEffects;
  }

  public final EncodedOutput getCameraSettings() {
    return cameraDevice.getOutput();
  }

  public final EffectServiceHost getEffectServiceHost() {
    return arEngineServices != null ? arEngineServices.getEffectServiceHost() : null;
  }

  /**
   * Inputs that do not render directly, or any rotation override, use the default stage; only a
   * direct-render input with no override gets the preview stage. With no active input the
   * pipeline's stage is left unchanged.
   */
  private synchronized void updateRenderer() {
    if (activeInput != null) {
      RenderStage stage;
      if (!activeInput.isDirectRender() || rotationOverride != null) {
        if (fallbackRenderer == null) {
          fallbackRenderer = new DefaultRenderStage();
        }
        fallbackRenderer.setRotationOverride(rotationOverride);
        stage = fallbackRenderer;
      } else {
        if (gpuRenderer == null) {
          gpuRenderer = new PreviewRenderStage();
        }
        stage = gpuRenderer;
      }
      pipeline.setRenderStage(stage);
    }
  }

  /**
   * After registering, a current value for that type is built and dispatched right away when
   * possible, instead of waiting for the next input change.
   */
  synchronized void registerEffectListener(
      EffectDataListener listener,
      EffectDataType event
  ) {
    Preconditions.checkArgument(listener != null, "Null listener registered");
    listenerRegistry.register(listener, event);
    EffectData effectValue = createEffectValue(event);
    if (effectValue != null) {
      addEffect(effectValue);
    }
  }

  synchronized void unregisterEffectListener(
      EffectDataListener listener,
      EffectDataType event
  ) {
    Preconditions.checkArgument(listener != null, "Null listener unregistered");
    listenerRegistry.unregister(listener, event);
  }

  /**
   * Returns null with no active input, for types not listed, and for PREVIEW_VIEW_SIZE until a
   * touch handler with a view exists; TOUCH_INPUT_CONFIG wraps the touch handler even while it is
   * still null.
   */
  private EffectData createEffectValue(EffectDataType eventName) {
    EffectData effectValue = null;
    if (activeInput != null) {
      switch (eventName) {
        case INPUT_PREVIEW_SIZE:
          effectValue = createInputSize(activeInput);
          break;
        case INPUT_ROTATION:
          effectValue = createRotation(activeInput);
          break;
        case INPUT_FACING:
          effectValue = createFacing(activeInput);
          break;
        case TOUCH_INPUT_CONFIG:
          effectValue = new TouchInputEffect(touchHandler);
          break;
        case PREVIEW_VIEW_SIZE:
          if (touchHandler != null && touchHandler.getView() != null) {
            View view = touchHandler.getView();
            // Density lets the size be converted to density-independent units; for example, a 1080
            // px wide view at density 3.0 is 360 dp wide.
            float density = view.getContext().getResources().getDisplayMetrics().density;
            effectValue = new PreviewViewSizeData(view.getWidth(), view.getHeight(), density);
          }
          break;
        default:
          break;
      }
    }
    return effectValue;
  }

  private static InputPreviewSizeData createInputSize(VideoInput input) {
    return new InputPreviewSizeData(input.getInputWidth(), input.getInputHeight());
  }

  /**
   * Inputs that are not a CameraInput get the default rotation data; facing below follows the same
   * rule.
   */
  private static InputRotationData createRotation(VideoInput input) {
    return input instanceof CameraInput ? ((CameraInput) input).getRotationData()
        : InputRotationData.getDefault();
  }

  private static InputFacingData createFacing(VideoInput input) {
    return input instanceof CameraInput ? ((CameraInput) input).getFacing()
        : InputFacingData.getDefault();
  }

  /**
   * Mirroring is true only for a non-null input that does not render directly; a null input yields
   * false.
   */
  private static MirrorFlagData createMirrorFlag(VideoInput controller) {
    boolean mirror = controller != null && !controller.isDirectRender();
    return new MirrorFlagData(mirror);
  }

  /**
   * Mirror data is sent even for a null input; size, rotation and facing are sent only for a real
   * one.
   */
  private void updateEffectParams(VideoInput controller) {
    addEffect(createMirrorFlag(controller));
    if (controller != null) {
      addEffect(createInputSize(controller));
      addEffect(createRotation(controller));
      addEffect(createFacing(controller));
    }
  }

  /**
   * Requires a prior setCamera, because photoCapture is used without a null check; the session
   * gets the params before the capture controller.
   */
  public final void applyCaptureParams(
      CaptureCallback callback,
      CameraConfig cameraConfig
  ) {
    photoCapture.applyCapture(callback, cameraConfig);
    photoCaptureController.applyCapture(callback, cameraConfig);
  }

  public final void resume() {
    captureState = ContactItem.ACTIVE;
    pipeline.resume();
  }

  /**
   * Setting PAUSED first blocks new capture requests; then the pipeline pauses and finishCapture
   * stops the encoder and any session capture.
   */
  public final void pause() {
    captureState = ContactItem.PAUSED;
    pipeline.pause();
    finishCapture();
  }

  /**
   * After this, capture requests stop at the state check, and effect data and renderer updates see
   * no input.
   */
  public final void release() {
    captureState = ContactItem.RELEASED;
    pipeline.release();
    this.activeInput = null;
  }

  /**
   * Returns silently while a capture is running, when not ACTIVE, or for a null config. With no
   * view and no size it throws if there is no listener, and otherwise reports the failure. A
   * view's output size overrides an explicit size. A missing view output or missing input is
   * reported to the listener before returning.
   */
  public final void takePhoto(final CaptureConfig captureConfig) {
    // Check not already capturing
    if (capturing || photoCaptureController.isCapturing() || captureState != ContactItem.ACTIVE) {
      return;
    }
    if (captureConfig == null) {
      return;
    }

    ImageSize targetSize = null;
    logCaptureSize(null);

    // Check a view or size is given
    if (!hasOutputTarget(captureConfig)) {
      if (captureConfig.getListener() == null) {
        throw new IllegalArgumentException("No appropriate photo size is set.");
      } else {
        captureConfig.getListener().onFailed(new CameraOperationException(3, "No appropriate photo size is set."));
        return;
      }
    } else if (captureConfig.getSize() != null) {
      targetSize = captureConfig.getSize();
    }

    if (captureConfig.getView() != null) {
      // Use the size of the view's output
      VideoOutput output = viewOutputs.get(captureConfig.getView());
      if (output == null) {
        if (captureConfig.getListener() != null) {
          captureConfig.getListener().onFailed(new CameraException("No video output found for taking a photo."));
        }
        CameraException error = new CameraException("No video output found for taking a photo");
        logCaptureSize(null);
        return;
      }
      // Correct sizing for portrait or landscape
      if (output instanceof Availability && ((Availability) output).isAvailable()) {
        // Width and height are swapped for an output that reports itself available; for example, a
        // 1080x1920 output yields a 1920x1080 target.
        targetSize = new ImageSize(output.getHeight(), output.getWidth());
      } else {
        targetSize = new ImageSize(output.getWidth(), output.getHeight());
      }
    }

    if (activeInput == null) {
      if (captureConfig.getListener() != null) {
        captureConfig.getListener().onFailed(new CameraException("No input added for photo capture"));
      }
      CameraException error = new CameraException("No input added for photo capture");
      logCaptureSize(null);
      return;
    }

    // Capture through the camera or from the render pipeline
    if (shouldUseDirectCapture(captureConfig)) {
      capturePhotoToFile(targetSize, captureConfig);
    } else {
      this.startCaptureInternal(targetSize, captureConfig);
    }
    // The session is told about the request after either route has started.
    if (photoCapture != null) {
      photoCapture.onPhotoRequested();
    }
  }

  private static boolean hasOutputTarget(CaptureConfig config) {
    return config.getView() != null || config.getSize() != null;
  }

  /**
   * Starts from the camera capture params for direct capture, or from the input's size otherwise,
   * then fits that size into targetSize when one is given; with no target the raw size is
   * returned, and with no active input the result is null.
   */
  private ImageSize computeCaptureSize(CaptureConfig config, ImageSize targetSize) {
    if (activeInput == null) return null;
    ImageSize inputSize = null;
    int width, height;
    if (shouldUseDirectCapture(config)) {
      // Camera capture is used
      CaptureParams ibParams = photoCapture.getParams();
      if (ibParams.pixelFormat == Surface.ROTATION_0 || ibParams.pixelFormat == Surface.ROTATION_180) {
        width = photoCapture.getParams().frameRate;
        height = photoCapture.getParams().rotation;
      } else {
        width = photoCapture.getParams().rotation;
        height = photoCapture.getParams().frameRate;
      }
    } else {
      width = activeInput.getWidth();
      height = activeInput.getHeight();
    }
    if (targetSize == null) {
      inputSize = new ImageSize(width, height);
    } else {
      inputSize = ImageFormatUtils.fitSize(width, height, targetSize);
    }
    return inputSize;
  }

  /**
   * A caller's saver takes priority; otherwise the cached default is reused if it is still
   * reachable, else a new PhotoSaverImpl is built. Either way the chosen saver replaces the cache,
   * so a custom saver can be handed to a later request that gives none.
   */
  public final PhotoSaver resolvePhotoSaver(PhotoSaver customPhotoSaver) {
    PhotoSaver photoSaver;
    if (customPhotoSaver != null) {
      photoSaver = customPhotoSaver;
    } else {
      photoSaver = cachedOutputRef.get();
      if (photoSaver == null) {
        photoSaver = new PhotoSaverImpl(outputConfig);
      }
    }
    this.cachedOutputRef = new WeakReference<>(photoSaver);
    return photoSaver;
  }

  /**
   * Sets capturing before any asynchronous work so takePhoto rejects overlapping requests, then
   * flushes the pipeline, sizes the saver and attaches it as a pipeline output for this one
   * capture. onStarted fires synchronously, while the other listener calls are posted to
   * mainHandler.
   */
  private void startCaptureInternal(final ImageSize targetSize, final CaptureConfig config) {
    final File outputFile = config.getOutputFile();
    final BitmapCaptureListener listener = config.getListener();

    capturing = true;
    CaptureStage stage = CaptureStage.CAPTURE;
    refreshPipeline();

    // Size the photo saver to the input
    final PhotoSaver saver = resolvePhotoSaver(config.getPhotoSaver());
    // targetSize is non-null here, because takePhoto only reaches this route after taking it from
    // the view or the given size.
    final ImageSize saveSize = ImageFormatUtils.fitSize(
        activeInput.getWidth(),
        activeInput.getHeight(),
        targetSize
    );
    saver.configure(executor, saveSize.width, saveSize.height);

    // Add the photo saver as a pipeline output
    final List savers = new ArrayList<>(1);
    savers.add(saver);
    pipeline.addOutputs(savers);

    // Write captured image
    saver.capture(outputFile, new PhotoCallback() {
      @Override
      public void onSaved() {
        logCaptureSize(saveSize);
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (listener != null) {
              listener.onFinished();
            }
          }
        });
        // Detaching the saver and clearing the flag, here and again in onError, is what lets the
        // next takePhoto through.
        pipeline.removeOutputs(savers);
        capturing = false;
        CaptureStage stage = CaptureStage.POSTCAPTURE;
        refreshPipeline();
      }

      @Override
      public void onCaptured(final Bitmap bitmap) {
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (listener != null) {
              listener.onPhotoCaptured(bitmap);
            }
          }
        });
      }

      @Override
      public void onError(final Throwable e) {
        logCaptureSize(null);
        pipeline.removeOutputs(savers);
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            if (listener != null) {
              listener.onFailed(new CameraException("Failed to capture using PhotoOutput", e));
            }
          }
        });
        capturing = false;
        CaptureStage stage = CaptureStage.POSTCAPTURE;
        refreshPipeline();
      }
    });
    if (listener != null) {
      listener.onStarted();
    }
  }

  /**
   * True if any effect from the last setEffects call is active; false for an empty list.
   */
  private boolean hasActiveEffect() {
    for (RenderEffect effect : activeEffects) {
      if (effect.isActive()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Camera route: flushes the pipeline, falls back to a default camera config, makes sure a file
   * exists, registers a wrapping listener with the capture controller, then asks the session to
   * capture into that same controller.
   */
  private void capturePhotoToFile(final ImageSize targetSize, final CaptureConfig captureConfig) {
    CaptureStage stage = CaptureStage.CAPTURE;
    refreshPipeline();

    final File outputFile = captureConfig.getOutputFile();
    final BitmapCaptureListener listener = captureConfig.getListener();
    CameraConfig archivingSettings = captureConfig.getCameraConfig();
    if (archivingSettings == null) {
      archivingSettings = new CameraConfigBuilder().build();
    }

    // Create default output file if necessary
    File file = outputFile;
    // Without a caller file a temporary JPEG is created; if that fails the listener gets the
    // failure and no capture starts.
    if (outputFile == null) {
      try {
        file = File.createTempFile("fb_camera_temp", ".jpeg");
      } catch (IOException e) {
        logCaptureSize(null);
        if (listener != null) {
          String msg = "Failed to create output file for capture";
          listener.onFailed(new CameraException(msg, e));
        }
        return;
      }
    }

    // Sampled once here, so effects toggled during the capture do not change what the controller
    // receives.
    boolean ignoreRenderPreview = hasActiveEffect();

    // Each exit below, whether finished, failed or a thrown exception, pairs this with
    // onCaptureCompleted.
    activeInput.getCaptureController().onCaptureStarted();
    photoCaptureController.capture(
        new BitmapCaptureListener() {
          @Override
          public void onPhotoCaptured(Bitmap bitmap) {
            if (listener != null) {
              listener.onPhotoCaptured(bitmap);
            }
          }

          @Override
          public void onStarted() {
            if (listener != null) {
              listener.onStarted();
            }
          }

          @Override
          public void onFinished() {
            // On success the logged size comes from computeCaptureSize, using the camera params
            // and the target.
            logCaptureSize(computeCaptureSize(captureConfig, targetSize));
            activeInput.getCaptureController().onCaptureCompleted();
            if (listener != null) {
              listener.onFinished();
            }
          }

          @Override
          public void onFailed(CameraException error) {
            logCaptureSize(null);
            activeInput.getCaptureController().onCaptureCompleted();
            if (listener != null) {
              listener.onFailed(error);
            }
          }
        },
        file,
        captureConfig.getOutputFile(),
        targetSize,
        ignoreRenderPreview,
        photoCapture,
        captureConfig
    );
    // The exception is rethrown after cleanup, so takePhoto's caller sees it and
    // photoCapture.onPhotoRequested is not reached.
    try {
      photoCapture.capture(file, photoCaptureController, archivingSettings);
    } catch (RuntimeException e) {
      // A capture the camera refused (its preview not shown) ends here, or no later one starts.
      activeInput.getCaptureController().onCaptureCompleted();
      photoCaptureController.capturing = false;
      throw e;
    }
  }

  /**
   * Determines whether or not to use direct capture pipeline for the given {@code CaptureConfig}
   * set
   *
   * @param captureConfig captureConfig set used for current request
   * @return true if direct capture can be used, false otherwise
   */
  private boolean shouldUseDirectCapture(CaptureConfig captureConfig) {
    // No session, a custom saver or a forced render capture means the render route. After that,
    // CAMERA mode uses the camera, CAMERA_WITHOUT_EFFECTS uses it only while no effect is active,
    // and any other mode uses the pipeline.
    if (photoCapture == null ||
        captureConfig.getPhotoSaver() != null ||
        captureConfig.isRenderCaptureForced()) {
      return false;
    } else if (captureStrategy.getMode() == CaptureMode.CAMERA_WITHOUT_EFFECTS) {
      return !hasActiveEffect();
    } else if (captureStrategy.getMode() != CaptureMode.CAMERA) {
      return false;
    }
    return true;
  }

  /**
   * Requests outside ACTIVE are dropped without a callback; the current display rotation goes
   * along with the request.
   */
  public final void requestFrame(ImageSize resolution, StateCallback callback) {
    if (captureState == ContactItem.ACTIVE) {
      cameraDevice.captureFrame(resolution, callback, displayRotation);
    }
  }

  public final void requestFrameFromSource(FrameSource frameSource, StateCallback callback) {
    if (captureState == ContactItem.ACTIVE) {
      // The source is rebuilt with the frame options from captureStrategy before it reaches the
      // encoder.
      frameSource = frameSource.toBuilder().setOptions(captureStrategy.getFrameOptions()).build();
      cameraDevice.captureFrameFromSource(frameSource, callback);
    }
  }

  /**
   * Records to target through the encoder only while ACTIVE; otherwise nothing happens and the
   * listener is never called. listener must be non-null, since each wrapped callback calls it, and
   * the session learns that recording started before the caller does.
   */
  public final void saveCapture(File target, final CaptureListener listener, FlashMode flashMode) {
    if (captureState == ContactItem.ACTIVE) {
      CaptureStage stage = CaptureStage.CAPTURE;
      refreshPipeline();
      CaptureListener archiveListener = new CaptureListener() {
        /**
         * Capture is started
         */
        @Override
        public void onCaptureStarted() {
          photoCapture.onRecordingStarted();
          listener.onCaptureStarted();
        }

        /**
         * Reports capture request completed
         */
        @Override
        public void onCaptureCompleted() {
          listener.onCaptureCompleted();
        }

        /**
         * Reports capture request failed
         */
        @Override
        public void onCaptureFailed(CameraException error) {
          listener.onCaptureFailed(error);
        }
      };
      cameraDevice.record(target, flashMode, archiveListener);
    }
  }

  /**
   * Also called by pause; stops the encoder and any session capture, then flushes the pipeline.
   */
  public final void finishCapture() {
    cameraDevice.stop();
    if (photoCapture != null) {
      photoCapture.stopCapture();
    }
    CaptureStage stage = CaptureStage.POSTCAPTURE;
    refreshPipeline();
  }

  public final void refreshPipeline() {
    flushPipeline();
  }

  private static void logCaptureSize(ImageSize captureSize) {
    if (captureSize != null) {
      String size = captureSize.toString();
      Map<String, String> params = new HashMap<>();
      params.put("capture_size", size);
    }
  }

  /**
   * Flush path shared by refreshPipeline and the effect config listener.
   */
  final void flushPipeline() {
    pipeline.flush();
  }

  /**
   * Events from the camera input go to the effects registered for them.
   */
  final void onProcessed(PipelineEvent event) {
    listenerRegistry.dispatch(pipeline, event);
  }
}
