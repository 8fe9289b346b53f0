/*
 * Runs the editing screen shown after a photo or video capture. It reads the file path, media type
 * and source from its arguments, places draw, write and sticker tools over a photo preview or a
 * video player, and keeps one edit mode in currentMode, which only setMode changes. Sending or
 * saving first flattens the drawings, text and frames into the shared MediaUtils canvas through
 * renderCapture. Photos go straight to SendFragment; videos go through VideoStitchingStateManager,
 * whose callbacks (onVideoReady, onAltVideoReady, onFailure) finish the send or save. Helper
 * classes in the package hold this fragment and call its package-private members, which is why
 * onDestroyView nulls views that they check.
 */
package com.facebook.flash.app.postcapture;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.AnimationResources;
import com.facebook.DrawableResources;
import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.inject.Injector;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.analytics.SessionTracker;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.common.ConfirmationDialog;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.config.VideoStitcherConfig;
import com.facebook.flash.app.errorreporting.ErrorReporter;
import com.facebook.flash.app.postcapture.common.DrawingTools;
import com.facebook.flash.app.postcapture.drawing.DrawingCanvas;
import com.facebook.flash.app.postcapture.send.SendFragment;
import com.facebook.flash.app.postcapture.send.SendParams;
import com.facebook.flash.app.postcapture.stickers.LocationRequestEvent;
import com.facebook.flash.app.postcapture.stickers.LocationSearchFragment;
import com.facebook.flash.app.postcapture.stickers.StickerItem;
import com.facebook.flash.app.postcapture.stickers.StickerPickerView;
import com.facebook.flash.app.profilepic.ProfilePicUpdater;
import com.facebook.flash.app.sound.SoundPlayer;
import com.facebook.flash.app.view.TooltipView;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.app.view.animation.VideoViewFactory;
import com.facebook.flash.app.view.snackbar.Snackbar;
import com.facebook.flash.app.view.snackbar.SnackbarBuilder;
import com.facebook.flash.app.view.navigation.MainNavigationBar;
import com.facebook.flash.app.view.navigation.NavigationCallbacks;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.app.view.navigation.SpringyButton;
import com.facebook.flash.app.view.overlay.CropOverlayView;
import com.facebook.flash.app.view.overlay.LoadingOverlay;
import com.facebook.flash.app.view.progressbar.SegmentedProgressBar;
import com.facebook.flash.app.view.video.VideoPlayer;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ChatSession;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.DisplayUtils;
import com.facebook.flash.common.MediaType;
import com.facebook.flash.common.MediaUtils;
import com.facebook.flash.common.device.DeviceCapabilities;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@TargetApi(16)
public class PostCaptureFragment extends ScreenFragment
    implements View.OnClickListener, VideoPreparationListener, NavigationCallbacks {

  /**
   * Set in onCreateView from the server video-stitcher setting; when true, edits are always
   * sendable and finishWithSource starts preparation with source 2.
   */
  private boolean canEdit;

  /**
   * Main-thread executor; runSaveTask runs SaveToGalleryCallback on it, so the callback can touch
   * views.
   */
  @MainThread
  private ExecutorService executor;
  /**
   * Runs the gallery-save and tagged logging tasks off the main thread.
   */
  @BackgroundExecutor
  private ListeningExecutorService backgroundExecutor;
  private FlashAnalyticsLogger analyticsLogger;
  private ConnectivityMonitor navigationState;
  ProfilePicUpdater profilePicUploader;
  private AuthSession cameraController;
  private AppSettings settingsProvider;
  SessionTracker eventLogger;
  com.a.a.a.a.a.a_2 drawingController;
  /**
   * Video preparation driver; this fragment is its listener between onCreateView and
   * onDestroyView. State 1 marks a pending send (finishWithSource) and state 2 a pending save
   * (saveToGallery).
   */
  private VideoStitchingStateManager sendController;
  private VideoStitcherConfig connectivityChecker;
  SoundPlayer soundPlayer;
  private FeatureFlags experimentProvider;
  private ShadowConfigReader mobileConfig;
  ErrorReporter errorReporter;
  private ServerConfig mediaSettings;

  private static final float DISABLED_BUTTON_ALPHA = 0.5f;

  private VideoPlayer cameraView;

  private View cameraContainer;

  /**
   * Package-private so PreviewAnimationListener can show it when the fade starts and hide it when
   * it ends.
   */
  View feedbackOverlay;

  private PhotoPreview photoPreview;
  FramesPager framesPager;
  private DrawingCanvas drawingCanvas;
  MediaCanvas mediaCanvas;
  DrawingTools drawingTools;
  StickerPickerView stickersView;

  private SpringyButton stickersButton;
  SpringyButton writeButton;
  private SpringyButton drawButton;
  SpringyButton saveButton;
  private SpringyButton muteButton;
  private SpringyButton storyButton;
  private TimerButton timerButton;

  private Snackbar saveTooltipOverlay;
  private Snackbar uploadOverlay;
  private TooltipView storyTooltip;

  private CropOverlayView cropOverlay;

  LoadingOverlay progressOverlay;

  private SegmentedProgressBar segmentedProgress;

  /**
   * The three tool buttons whose selection selectButton toggles; fixed once in onCreateView.
   */
  private List<SpringyButton> allButtons;
  /**
   * Built by setupButtonVisibility for the current session and media type; refreshButtons,
   * hideButtons and updateButtonSelection act only on these.
   */
  private List<SpringyButton> visibleButtons;

  int currentMode = CaptureMode.CAMERA;

  private String filePath;
  /**
   * Prepared video from onVideoReady; saveToGallery and finishWithSource reuse it instead of
   * preparing again, until clearPending resets it.
   */
  private String videoPath;
  /**
   * Alternate video from onAltVideoReady; whether it is non-null is passed to SendParams as its
   * last flag.
   */
  private String stitchedPath;
  private MediaType mediaType;
  private byte mediaSource;
  /**
   * Becomes true in sendMedia when no video path is set, after which deleteTempFile no longer
   * removes filePath.
   */
  private boolean isSaved;

  /**
   * One shared instance, so every scheduleFrameRefresh posts the same runnable.
   */
  private final Runnable refreshRunnable = new RefreshFramesRunnable(this);

  private final Animation.AnimationListener fadeListener = new PreviewAnimationListener(this);

  /**
   * Assigns each injected service field in one call; the fields stay null until it runs, and
   * onCreateView reads connectivityChecker and sendController right after Injector.inject.
   */
  static void injectDependencies(
      PostCaptureFragment obj,
      ExecutorService executor,
      ListeningExecutorService backgroundExecutor,
      FlashAnalyticsLogger analyticsLogger,
      ConnectivityMonitor navigationState,
      ProfilePicUpdater profilePicUploader,
      AuthSession cameraController,
      AppSettings settingsProvider,
      SessionTracker eventLogger,
      com.a.a.a.a.a.a_2 drawingController,
      VideoStitchingStateManager sendController,
      VideoStitcherConfig connectivityChecker,
      SoundPlayer soundPlayer,
      FeatureFlags experimentProvider,
      ShadowConfigReader mobileConfig,
      ErrorReporter errorReporter,
      ServerConfig mediaSettings) {
    obj.executor = executor;
    obj.backgroundExecutor = backgroundExecutor;
    obj.analyticsLogger = analyticsLogger;
    obj.navigationState = navigationState;
    obj.profilePicUploader = profilePicUploader;
    obj.cameraController = cameraController;
    obj.settingsProvider = settingsProvider;
    obj.eventLogger = eventLogger;
    obj.drawingController = drawingController;
    obj.sendController = sendController;
    obj.connectivityChecker = connectivityChecker;
    obj.soundPlayer = soundPlayer;
    obj.experimentProvider = experimentProvider;
    obj.mobileConfig = mobileConfig;
    obj.errorReporter = errorReporter;
    obj.mediaSettings = mediaSettings;
  }

  /**
   * Builds the fragment with its arguments and shows it in containerId under the tag
   * "PostCaptureFragment", with 0 in the enter-animation slot and a fade-out exit; returns
   * whatever showFragment returns.
   */
  public static String show(
      ScreenFragment parent,
      int containerId,
      String fileName,
      MediaType mediaType,
      byte mediaSource) {
    return parent.showFragment(
        containerId,
        newInstance(fileName, mediaType, mediaSource),
        "PostCaptureFragment",
        0,
        AnimationResources.fade_out);
  }

  /**
   * Packs the capture into the arguments that readArguments unpacks; the media type is stored
   * under "is_video" as its string value and read back with MediaType.fromString.
   */
  private static PostCaptureFragment newInstance(
      String fileName,
      MediaType mediaType,
      byte mediaSource) {
    PostCaptureFragment fragment = new PostCaptureFragment();
    Bundle args = new Bundle();
    args.putString("filename", fileName);
    args.putString("is_video", mediaType.value);
    args.putByte("media_source", mediaSource);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Makes this fragment the navigation bar's send-button listener; onDestroyView sets it back to
   * null.
   */
  @Override
  public final void bindSendButton() {
    getNavigationBar().setOnSendButtonClickListener(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Injection has to come first, because the next lines read connectivityChecker and
    // sendController.
    Injector.inject(PostCaptureFragment.class, this);
    canEdit = connectivityChecker.isServerVideoStitcherEnabled();
    ViewGroup root = (ViewGroup) inflater.inflate(LayoutIds.post_capture_fragment, null);
    // Registers for preparation callbacks such as onPreparationStarted, onProgress and
    // onVideoReady.
    sendController.setListener(this);

    // Set up the photo preview
    photoPreview = (PhotoPreview) root.findViewById(ViewIds.photo_preview);

    drawButton = findButton(root, ViewIds.draw_button);
    writeButton = findButton(root, ViewIds.write_button);
    stickersButton = findButton(root, ViewIds.stickers_button);
    muteButton = findButton(root, ViewIds.mute_button);
    timerButton = findButton(root, ViewIds.timer_button);
    saveButton = findButton(root, ViewIds.save_to_gallery_button);
    storyButton = findButton(root, ViewIds.story_button);

    storyTooltip = (TooltipView) root.findViewById(ViewIds.story_tooltip);

    drawingCanvas = (DrawingCanvas) root.findViewById(ViewIds.drawing_canvas);

    framesPager = (FramesPager) root.findViewById(ViewIds.frames_pager);
    // Each page change discards prepared video paths through clearPending and then logs the
    // selected frame.
    framesPager.addOnPageChangeListener(new PagerPageListener(this));

    mediaCanvas = (MediaCanvas) root.findViewById(ViewIds.media_canvas);

    // Text and drawing each get their own colour tools: the text layer uses text_color_tools, the
    // drawing canvas uses drawing_tools.
    drawingTools = (DrawingTools) root.findViewById(ViewIds.drawing_tools);
    DrawingTools textColorTools = (DrawingTools) root.findViewById(ViewIds.text_color_tools);
    mediaCanvas.setDrawingTools(textColorTools);
    drawingCanvas.setDrawingTools(drawingTools);

    cropOverlay = (CropOverlayView) root.findViewById(ViewIds.crop_overlay);
    feedbackOverlay = root.findViewById(ViewIds.photo_feedback_overlay);
    final PostCaptureFragmentCallbacks canvasCoordinator = new PostCaptureFragmentCallbacks(this);
    mediaCanvas.setUiCoordinator(canvasCoordinator);
    // Tap-to-text stays off until refreshButtons or updateButtonSelection enables it for sendable
    // media.
    mediaCanvas.setTapToTextEnabled(false);
    drawingCanvas.setUiCoordinator(canvasCoordinator);

    // The camera view lives in the parent container rather than this layout; setupVideoLayout
    // hides it and onDestroyView shows it again.
    cameraContainer = container.findViewById(ViewIds.camera_view);

    segmentedProgress = (SegmentedProgressBar) root.findViewById(ViewIds.progress_bar);
    // A single segment starting at 0; the bar is used only for video preparation progress.
    segmentedProgress.setSegments(1);
    segmentedProgress.setCurrentSegment(0);

    allButtons = ImmutableList.of(this.drawButton, this.writeButton, this.stickersButton);

    // Order matters: setupButtonVisibility and setupBottomBar read mediaType and the buttons,
    // which readArguments and the lookups above have to set first.
    readArguments();
    setupButtonVisibility();
    updateCameraSubtext();
    setupBottomBar(root);
    // The same key is passed to unlockPaging in onDestroyView; the two strings must match.
    lockPaging("post_capture_paging_disabled");
    applyPreviewFilter();
    // Lets onStickerSelected and onLocationRequested receive events on the main thread;
    // onDestroyView unregisters.
    EventBus.getDefault().register(this);
    return root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Videos always get a player; for a photo, the bitmap is reloaded here only when the fragment
    // is being restored from saved state.
    if (this.mediaType == MediaType.VIDEO) {
      setupVideoLayout((ViewGroup) view);
    } else if (savedInstanceState != null) {
      restoreState();
    }

    ViewCompat.requestApplyInsets((View) view.getParent());
  }

  private void restoreState() {
    // Loads from filePath only when no bitmap is ready yet; if loading fails the preview is left
    // empty.
    if (!MediaUtils.isBitmapReady() && MediaUtils.loadBitmap(this.filePath)) {
      setPreviewBitmap(MediaUtils.getBitmap());
    }
  }

  private void setupVideoLayout(ViewGroup root) {
    // The live camera container stays invisible while the recorded video plays and is made visible
    // again in onDestroyView.
    cameraContainer.setVisibility(View.INVISIBLE);

    attachCameraView(root);

    // The tag holds the sound state and starts at ON, so the first toggleMute click mutes.
    muteButton.setTag(ToggleState.ON);

    // When edits can't be sent, the three tool buttons are hidden and the pager released, leaving
    // only the plain video.
    if (isSendAllowed()) {
      MediaUtils.prepareBitmap();
    } else {
      writeButton.setVisibility(View.GONE);
      stickersButton.setVisibility(View.GONE);
      drawButton.setVisibility(View.GONE);
      framesPager.release();
    }
  }

  /**
   * Called by PagerPageListener right after clearPending.
   */
  final void logPageSelected() {
    this.eventLogger.logWithExtras(
        FlashEvents.FLASH_FRAME_SELECTED, framesPager.getLoggingParams());
  }

  /**
   * Shows a persistent snackbar with the send label only when a chat session exists; without one,
   * saveTooltipOverlay stays null.
   */
  private void setupBottomBar(ViewGroup root) {
    ChatSession session = getChatSession();
    if (session == null) {
      return;
    }

    SnackbarBuilder builder = Snackbar.newBuilder(getContext())
        .setText(getSendLabel(session))
        .setAnchor(root)
        .setPersistent()
        .alignStart();

    // Profile-picture sessions get no dependent views, matching setupButtonVisibility, which
    // leaves save, timer and mute out of visibleButtons for them.
    if (!session.tag.equals("edit_profile_picture")) {
      builder.setDependentViews(saveButton, timerButton, muteButton);
    }

    saveTooltipOverlay = builder.show();
  }

  /**
   * Example: the tag "add_new_my_story" gives add_to_your_story, "edit_profile_picture" gives
   * upload_profile_picture, and any other tag gives send_to filled with the session name.
   */
  private String getSendLabel(ChatSession session) {
    switch (session.tag) {

    case "add_new_my_story":
      return getResources().getString(StringResourceIds.add_to_your_story);
    case "edit_profile_picture":
      return getResources().getString(StringResourceIds.upload_profile_picture);
    default:
      return getResources().getString(StringResourceIds.send_to, session.name);
    }
  }

  private void attachCameraView(ViewGroup root) {
    // Any failure while creating the player shows a toast and leaves cameraView null, which
    // pauseCamera and resumeCamera check.
    try {
      cameraView = VideoViewFactory.create(getContext(), this.filePath,
              new VideoCaptureListener(this));

      // Add view to the bottom so that everything else draws above
      root.addView(cameraView.getView(), 0);

      refreshButtons();

      // Frames are loaded only when edits can be sent.
      if (isSendAllowed()) {
        scheduleFrameRefresh();
      }
    } catch (Exception e) {
      Toast.makeText(getContext(), StringResourceIds.flash_capture_fail, Toast.LENGTH_LONG).show();
    }
  }

  @Override
  protected final boolean usesFullScreen() {
    return true;
  }

  /**
   * Waits 100 ms before initialising the pager; RefreshFramesRunnable checks framesPager for null
   * because the view may be destroyed by then.
   */
  final void scheduleFrameRefresh() {
    framesPager.postDelayed(this.refreshRunnable, 100);
  }

  /**
   * Ignored once onDestroyView has nulled photoPreview.
   */
  public final void setPreviewBitmap(Bitmap bitmap) {
    if (photoPreview != null) {
      photoPreview.setPreviewBitmap(bitmap);
      refreshButtons();
      scheduleFrameRefresh();
    }
  }

  /**
   * Sets the bitmap, then fades the feedback overlay from opaque to clear over 300 ms.
   * PreviewAnimationListener runs refreshButtons and scheduleFrameRefresh when the fade ends, the
   * steps that setPreviewBitmap runs immediately.
   */
  public final void showPreviewWithFade(Bitmap bitmap) {
    if (photoPreview != null) {
      photoPreview.setPreviewBitmap(bitmap);

      // Start the fade animation
      AlphaAnimation fadeAnimation = new AlphaAnimation(1, 0);
      fadeAnimation.setDuration(300);
      fadeAnimation.setInterpolator(new LinearInterpolator());
      fadeAnimation.setAnimationListener(this.fadeListener);

      // Fade out the feedback overlay.
      feedbackOverlay.startAnimation(fadeAnimation);
    }
  }

  /**
   * Fades in only the visible buttons and enables tap-to-text when edits are sendable, then asks
   * for window insets again.
   */
  final void refreshButtons() {
    for (SpringyButton button : visibleButtons) {
      ViewAnimations.fadeIn(button);
    }
    mediaCanvas.setTapToTextEnabled(isSendAllowed());

    ViewCompat.requestApplyInsets(getView());
  }

  /**
   * Hides the buttons and the snackbar and turns tap-to-text off; updateButtonSelection and
   * onPreparationEnded bring them back.
   */
  final void hideButtons() {
    for (SpringyButton button : visibleButtons) {
      ViewAnimations.hide(button);
    }
    ViewAnimations.hide(saveTooltipOverlay);
    mediaCanvas.setTapToTextEnabled(false);
  }

  /**
   * Example: in WRITE the draw and stickers buttons fade to 0.5, while write and any visible save,
   * timer, mute or story button stay at 1.0; CAMERA leaves every button at 1.0.
   */
  final void updateButtonSelection() {
    for (SpringyButton button : visibleButtons) {
      float newAlpha = 1.0F;
      switch (currentMode) {
      case CaptureMode.STICKERS:
        if (button == writeButton || button == drawButton) {
          newAlpha = DISABLED_BUTTON_ALPHA;
        }
        break;
      case CaptureMode.WRITE:
        if (button == drawButton || button == stickersButton) {
          newAlpha = DISABLED_BUTTON_ALPHA;
        }
        break;
      case CaptureMode.DRAW:
        if (button == writeButton || button == stickersButton) {
          newAlpha = DISABLED_BUTTON_ALPHA;
        }
        break;
      default:
        // Nothing to do
        break;
      }

      ViewAnimations.fadeTo(button, newAlpha);
    }

    ViewAnimations.show(saveTooltipOverlay);
    mediaCanvas.setTapToTextEnabled(isSendAllowed());
  }

  /**
   * Draws the edit layers into the shared MediaUtils canvas. A photo resets the canvas first; a
   * sendable video clears every pixel to transparent so only the layers end up in it; an
   * unsendable video draws nothing.
   */
  private void renderCapture(boolean includeWatermark) {
    final Canvas canvas = MediaUtils.getCanvas();
    if (this.mediaType == MediaType.PHOTO) {
      MediaUtils.resetCanvas();
    } else if (isSendAllowed()) {
      canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    } else { // send is not allowed and media is video.
      return;
    }

    // save and restore bracket the matrix change, so later users of the shared canvas start
    // untransformed.
    canvas.save();
    // Scale the canvas since we're drawing content over the screen but saving a scaled image
    final RectF screenBounds = new RectF(0, 0, getView().getWidth(), getView().getHeight());
    final RectF imageBounds = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
    final Matrix transform = new Matrix();
    // Maps view coordinates onto bitmap coordinates, keeping the aspect ratio and centring; for
    // example a 1080x1920 view onto a 540x960 bitmap scales everything by 0.5.
    transform.setRectToRect(screenBounds, imageBounds, Matrix.ScaleToFit.CENTER);
    canvas.setMatrix(transform);
    // Draw drawing canvas and media canvas into the bitmap
    drawingCanvas.drawPaths(canvas);
    mediaCanvas.drawContent(canvas);
    framesPager.draw(canvas);

    if (includeWatermark) {
      WatermarkDrawer.drawWatermark(canvas);
    }

    canvas.restore();
  }

  @Override
  public void onResume() {
    super.onResume();
    resumeCamera();
  }

  /**
   * Playback follows the fragment lifecycle: paused before super.onPause, resumed after
   * super.onResume, and resumeCamera also clears pending preparation.
   */
  @Override
  public void onPause() {
    pauseCamera();
    super.onPause();
  }

  /**
   * Dismisses the tooltip and canvas overlay, then makes the same two drawingController calls as
   * onDestroyView.
   */
  @Override
  public final void onNavigationHidden() {
    hideTapTooltip();
    mediaCanvas.hideOverlay();
    this.drawingController.a();
    this.drawingController.a((com.a.a.a.a.a.b_2) null);
  }

  /**
   * Also drops the tap callback that showStoryNux set, so later canvas taps no longer run
   * HideTooltipRunnable.
   */
  final void hideTapTooltip() {
    storyTooltip.setVisibility(View.GONE);
    mediaCanvas.setTapCallback(null);
  }

  /**
   * Undoes what onCreateView set up: send listener, event bus, paging lock and preparation
   * listener. It then nulls the views, so delayed runnables and listeners that still hold this
   * fragment find null and do nothing.
   */
  @Override
  public void onDestroyView() {
    getNavigationBar().setOnSendButtonClickListener(null);
    EventBus.getDefault().unregister(this);
    unlockPaging("post_capture_paging_disabled");
    // Cancels tasks started with runTask, such as the profile-picture upload.
    cameraController.cancelAll();

    if (progressOverlay != null) {
      progressOverlay.hide();
      progressOverlay = null;
    }

    // Frames are cleared before the pager is released, and the field is nulled only afterwards.
    framesPager.clearFrames();
    framesPager.release();
    sendController.setListener(null);
    sendController.release();
    framesPager = null;

    if (cameraContainer != null) {
      cameraContainer.setVisibility(View.VISIBLE);
      cameraContainer = null;
    }

    drawButton = writeButton = stickersButton = null;
    timerButton = null;
    saveButton = null;
    drawingCanvas = null;
    mediaCanvas = null;
    drawingTools = null;
    photoPreview = null;
    cameraView = null;
    drawingCanvas = null;
    stickersView = null;
    saveTooltipOverlay = null;
    feedbackOverlay = null;
    segmentedProgress = null;
    storyTooltip = null;

    drawingController.a();
    drawingController.a((com.a.a.a.a.a.b_2) null);

    super.onDestroyView();
  }

  /**
   * Returns true when the press is consumed. Steps back one level: leave an edit mode; else cancel
   * a running preparation; else, with no text or drawing, delete the temp file and return false so
   * the screen closes; else ask through DiscardDialogListener.
   */
  @Override
  public final boolean onBackPressed() {
    if (currentMode != CaptureMode.CAMERA) {
      setMode(CaptureMode.CAMERA);
    } else if (this.sendController.isPreparing()) {
      clearPending();
      ChatSession session = getChatSession();
      // The session that onStoryClick set is cleared along with the preparation.
      if (session != null && session.hasTag("post_cap_add_to_story")) {
        setSessionForStory(null);
      }
    } else if (!mediaCanvas.hasContent() && !drawingCanvas.hasDrawing()) {
      deleteTempFile();
      soundPlayer.playSound(1);
      return false;
    } else {
      new ConfirmationDialog(
        getContext(),
        StringResourceIds.go_back,
        StringResourceIds.go_back_description,
        StringResourceIds.go_back_button,
        StringResourceIds.go_back_cancel,
        new DiscardDialogListener(this)).show();
    }

    return true;
  }

  /**
   * Deletes only when the file was not passed on through sendMedia (isSaved) and mediaSource is
   * not 1; the result of delete is ignored.
   */
  final void deleteTempFile() {
    if (this.filePath != null && !this.isSaved && this.mediaSource != 1) {
      new File(this.filePath).delete();
    }
  }

  /**
   * Each button found here gets this fragment as its click listener, so onClick dispatches by view
   * id.
   */
  private <T extends SpringyButton> T findButton(View root, int viewId) {
    T button = (T) root.findViewById(viewId);
    button.setOnClickListener(this);
    return button;
  }

  /**
   * The crop overlay and the "update" subtext appear only for profile-picture sessions; every
   * other case shows the continue subtext.
   */
  private void updateCameraSubtext() {
    ChatSession session = getChatSession();
    MainNavigationBar navigationBar = getNavigationBar();

    if (session != null && session.hasTag("edit_profile_picture")) {
      cropOverlay.setVisibility(View.VISIBLE);
      navigationBar.setCameraButtonSubText(getResources().getString(StringResourceIds.update_subtext));
    } else {
      cropOverlay.setVisibility(View.GONE);
      navigationBar.setCameraButtonSubText(getResources().getString(StringResourceIds.continue_subtext));
    }
  }

  /**
   * Example: a photo with no session, save not hidden and edits sendable gives draw, write,
   * stickers, save, timer and story; a profile-picture session stops after the tool buttons.
   */
  private void setupButtonVisibility() {
    ImmutableList.Builder<SpringyButton> buttonBuilder = ImmutableList.builder();

    if (isSendAllowed()) {
      buttonBuilder.add(drawButton, writeButton, stickersButton);
    }

    ChatSession session = getChatSession();

    if (session != null && session.hasTag("edit_profile_picture")) {
      visibleButtons = buttonBuilder.build();
      return;
    }

    // Hiding save moves timer, story and mute 72 dp left to close the gap.
    if (experimentProvider.isSaveHidden()) {
      saveButton.setVisibility(View.GONE);
      applyLeftMargin(timerButton);
      applyLeftMargin(storyButton);
      applyLeftMargin(muteButton);
    } else {
      buttonBuilder.add(saveButton);
    }

    // Photos get the timer and videos the mute button, never both.
    if (mediaType == MediaType.PHOTO) {
      buttonBuilder.add(timerButton);
    } else {
      buttonBuilder.add(muteButton);
    }

    // The story button appears only when there is no chat session.
    if (session == null) {
      buttonBuilder.add(storyButton);
    }

    visibleButtons = buttonBuilder.build();
  }

  /**
   * Subtracts from the current margin, so a second call on the same view would shift it another 72
   * dp; the view must have FrameLayout params.
   */
  private static void applyLeftMargin(View v) {
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
    lp.leftMargin -= DisplayUtils.dpToPx(72);
    v.setLayoutParams(lp);
  }

  /**
   * True for photos, and for any media when DeviceCapabilities.supportsVideo() returns true.
   */
  private boolean isPhotoMode() {
    return this.mediaType == MediaType.PHOTO
        || DeviceCapabilities.supportsVideo();
  }

  /**
   * A video is shown without tools only when neither isPhotoMode nor the server stitcher holds.
   */
  private boolean isSendAllowed() {
    return isPhotoMode() || canEdit;
  }

  /**
   * Keys match newInstance; the arguments must have been set before onCreateView.
   */
  private void readArguments() {
    this.filePath = getArguments().getString("filename");
    this.mediaType = MediaType.fromString(getArguments().getString("is_video"));
    this.mediaSource = getArguments().getByte("media_source");
  }

  /**
   * Every click first dismisses the canvas overlay and tooltip. Tool buttons switch modes, and any
   * other id, such as the media canvas, goes to CAMERA.
   */
  @Override
  public void onClick(View view) {
    mediaCanvas.hideOverlay();
    hideTapTooltip();

    int id = view.getId();
    if (id == ViewIds.timer_button) {
      timerButton.initSpring();
    } else if (id == ViewIds.mute_button) {
      toggleMute();
    } else if (id == ViewIds.save_to_gallery_button) {
      saveToGallery();
    } else if (id == ViewIds.story_button) {
      onStoryClick();
    } else {
      int newMode;
      if (id == ViewIds.draw_button) {
        newMode = CaptureMode.DRAW;
      } else if (id == ViewIds.write_button) {
        newMode = CaptureMode.WRITE;
      } else if (id == ViewIds.stickers_button) {
        newMode = CaptureMode.STICKERS;
      } else {
        if (id == ViewIds.media_canvas) {
          int textMode = CaptureMode.WRITE;
        }
        newMode = CaptureMode.CAMERA;
      }

      // Picking a tool selects it and discards any prepared video paths through clearPending.
      if (id == ViewIds.draw_button
          || id == ViewIds.write_button
          || id == ViewIds.stickers_button) {
        selectButton((SpringyButton) view);
        clearPending();
      }

      // Clicking the tool of the current mode toggles back: in DRAW, clicking draw gives CAMERA,
      // while clicking write gives WRITE.
      setMode(currentMode == newMode ? CaptureMode.CAMERA : newMode);
    }
  }

  /**
   * OFF means muted; any other tag, including the ON set by setupVideoLayout, mutes on click.
   */
  private void toggleMute() {
    if (muteButton.getTag() == ToggleState.OFF) {
      cameraView.unmute();
      muteButton.setTag(ToggleState.ON);
      muteButton.setImageResource(DrawableResources.camera_sound_on);
    } else {
      cameraView.mute();
      muteButton.setTag(ToggleState.OFF);
      muteButton.setImageResource(DrawableResources.camera_sound_off);
    }
  }

  /**
   * Renders with a watermark, then branches: a photo runs FragmentAnalyticsLogger in the
   * background. A video marks state 2 and either reuses videoPath, starts preparation with source
   * 1, or, when isPhotoMode is false, runs FragmentTaggedAnalyticsLogger on the raw file.
   */
  private void saveToGallery() {
    if (!isMediaReady()) {
      showMediaError();
      return;
    }

    renderCapture(true);
    if (mediaType == MediaType.VIDEO) {
      this.sendController.addState(2);

      if (isPhotoMode()) {
        if (videoPath != null) {
          onVideoReady(videoPath);
        } else {
          submitVideoUpload(1);
        }
      } else {
        runSaveTask(this.backgroundExecutor.submit(
            new FragmentTaggedAnalyticsLogger(this, this.filePath),
            null));
      }
    } else {
      runSaveTask(this.backgroundExecutor.submit(new FragmentAnalyticsLogger(this), null));
    }
  }

  /**
   * The task is already submitted; the flag only decides whether SaveToGalleryCallback is
   * attached, which on success continues into finishWithSource.
   */
  private void runSaveTask(ListenableFuture<Void> future) {
    if (this.experimentProvider.isSaveAllowed()) {
      Futures.addCallback(future, new SaveToGalleryCallback(this), this.executor);
    }
  }

  /**
   * Adds the picker only when none exists; the other buttons are dimmed and hidden while it shows.
   */
  private void showStickers() {
    if (stickersView == null) {
      stickersView = new StickerPickerView(getContext());
      stickersView.setVisibility(View.GONE);

      ViewGroup root = getRootLayout();
      // Inserting at the draw button's index puts the picker just beneath the draw button and
      // every later child in drawing order, so those buttons stay on top.
      int index = root.indexOfChild(drawButton);
      root.addView(stickersView, index);

      // Dim and hide the other buttons while the sticker picker is shown.
      saveButton.dim();
      timerButton.dim();
      muteButton.dim();
      storyButton.dim();

      ViewAnimations.zoomIn(stickersView);
      ViewAnimations.hide(saveButton);
      ViewAnimations.hide(timerButton);
      ViewAnimations.hide(saveTooltipOverlay);
      ViewAnimations.hide(muteButton);
      ViewAnimations.hide(storyButton);

      eventLogger.logWithExtras(FlashEvents.FLASH_STICKER_PICKER_OPENED, null);
    }
  }

  /**
   * Reverses showStickers; RemoveStickersRunnable removes the view once the zoom-out finishes and
   * nulls stickersView, so the next showStickers builds a new picker.
   */
  private void hideStickers() {
    if (stickersView != null) {
      saveButton.undim();
      timerButton.undim();
      muteButton.undim();
      storyButton.undim();

      ViewAnimations.show(saveButton);
      ViewAnimations.show(timerButton);
      ViewAnimations.show(saveTooltipOverlay);
      ViewAnimations.show(muteButton);
      ViewAnimations.show(storyButton);

      ViewAnimations.zoomOut(stickersView, new RemoveStickersRunnable(this));
      eventLogger.logWithExtras(FlashEvents.FLASH_STICKER_PICKER_CLOSED, null);
    }
  }

  /**
   * Does nothing when the mode is unchanged.
   */
  final void setMode(int newMode) {
    if (newMode != currentMode) {
      // Set before the steps below, because updateButtonSelection, updateModeViews and
      // getSwipeMode read it.
      currentMode = newMode;

      if (!drawingCanvas.isEnabled() && newMode == CaptureMode.DRAW) {
        eventLogger.logWithExtras(FlashEvents.FLASH_DRAWING_OPENED, null);
      }

      // Move focus away from the text editor when leaving write mode.
      if (newMode != CaptureMode.WRITE) {
        mediaCanvas.finishTextEditing();
        getView().requestFocus();
      }

      // Any mode other than STICKERS closes the picker if it is open.
      if (newMode == CaptureMode.STICKERS) {
        showStickers();
      } else {
        hideStickers();
      }

      switch (currentMode) {
      case CaptureMode.WRITE:
        mediaCanvas.startTextEditing();
        eventLogger.logWithExtras(FlashEvents.FLASH_TEXT_NEW_EDITOR_ADDED, null);
        break;
      case CaptureMode.DRAW:
        if (drawingCanvas.getVisibility() == View.GONE) {
          drawingCanvas.setVisibility(View.VISIBLE);
        }
        break;
      // Returning to CAMERA resets all tool buttons to unselected and full alpha and notifies the
      // navigation bar.
      case CaptureMode.CAMERA:
        selectButton(null);
        updateButtonSelection();
        getNavigationBar().onEnterCamera();
        break;
      default:
        // Nothing to do
        break;
      }

      updateModeViews();
    }
  }

  /**
   * Only the drawing canvas takes touches in DRAW; the pager is enabled only in CAMERA; the text
   * layer is enabled everywhere except DRAW, with multi-touch only in CAMERA.
   */
  final void updateModeViews() {
    drawingCanvas.setEnabled(currentMode == CaptureMode.DRAW);
    framesPager.setEnabled(currentMode == CaptureMode.CAMERA);
    mediaCanvas.setEnabled(currentMode != CaptureMode.DRAW);
    mediaCanvas.setMultiTouchEnabled(currentMode == CaptureMode.CAMERA);

    updateSwipeMode();
    updateNavigationBar();
  }

  /**
   * Returns 3 in CAMERA and DRAW and 0 in WRITE and STICKERS; updateModeViews calls
   * updateSwipeMode after every mode change.
   */
  @Override
  public final int getSwipeMode() {
    if (currentMode == CaptureMode.CAMERA || currentMode == CaptureMode.DRAW) {
      return 3;
    } else {
      return 0;
    }
  }

  @Override
  public final boolean isDimmed() {
    return false;
  }

  @Override
  public final boolean isCameraVisible() {
    return true;
  }

  /**
   * @param selected button to be selected. Can pass null to reset selected button.
   */
  final void selectButton(SpringyButton selected) {
    // Clicking an already-selected tool does nothing. Otherwise the chosen tool gets alpha 1.0 and
    // spring 1.0, the others 0.5 and 0.8; null sets all three to 1.0.
    if (selected == null || !selected.isSelected()) {
      for (SpringyButton b : allButtons) {
        final boolean active = (selected == b);
        b.setSelected(active);
        b.animate().alpha(active || selected == null ? 1.0f : DISABLED_BUTTON_ALPHA).setDuration(
          220);
        b.setSpringEndValue(active || selected == null ? 1.0f : 0.8f);
      }
    }
  }

  /**
   * Closes the picker and returns to CAMERA, then logs the sticker's id, uri and category.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStickerSelected(StickerItem sticker) {
    hideStickers();
    setMode(CaptureMode.CAMERA);
    this.eventLogger.logWithExtras(FlashEvents.FLASH_STICKER_PICKED,
        ImmutableMap.<String, String>builder()
          .put("sticker_name", sticker.getId())
          .put("sticker_uri", sticker.getUri())
          .put("sticker_category", sticker.getCategory()));
  }

  /**
   * Opens location search over this screen in the same container, sliding it in from the bottom.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLocationRequested(LocationRequestEvent locationEvent) {
    showFragment(
        getContainer().getId(),
        new LocationSearchFragment(),
        "NearbyLocationFragment",
        AnimationResources.slide_in_from_bottom,
        AnimationResources.slide_out_from_top);
  }

  public final void pauseCamera() {
    if (cameraView != null) {
      cameraView.pause();
    }
  }

  /**
   * Pending preparation is cleared only when a player exists.
   */
  public final void resumeCamera() {
    if (cameraView != null) {
      cameraView.resume();
      clearPending();
    }
  }

  /**
   * Targets a session built from the current user's id and name with the "post_cap_add_to_story"
   * tag, then follows the send path.
   */
  private void onStoryClick() {
    setSessionForStory(new ChatSession(
      this.navigationState.getUserId(),
      this.navigationState.getUserName(),
      "post_cap_add_to_story"));

    finishWithSource("story_button");
  }

  /**
   * A story session from the story button is cleared before a normal send; a profile-picture
   * session uploads instead and never reaches finishWithSource.
   */
  @Override
  public final void onSendClick() {
    ChatSession sendSession = getChatSession();
    if (sendSession != null) {
      if (sendSession.hasTag("post_cap_add_to_story")) {
        setSessionForStory(null);
      } else if (sendSession.hasTag("edit_profile_picture")) {
        uploadProfilePic();
        return;
      }
    }

    finishWithSource("send_button");
  }

  /**
   * Renders without a watermark behind a loading overlay; ProfilePicUploadCallback hides the
   * overlay on success and on error.
   */
  private void uploadProfilePic() {
    progressOverlay = new LoadingOverlay(getContext());
    progressOverlay.show();

    renderCapture(false);

    // Run through cameraController so that cancelAll in onDestroyView also cancels the upload.
    this.cameraController.runTask(
        "upload_profile_pic_task",
        this.profilePicUploader.uploadProfilePic(MediaUtils.getRenderedImage()),
        new ProfilePicUploadCallback(this));
  }

  /**
   * Finishes the fragment. Kicks off necessary video preparation if needed.
   */
  final void finishWithSource(String source) {
    // When edits are sendable but no bitmap is ready, the screen closes with an error instead of
    // sending.
    if (!isMediaReady()) {
      showMediaError();
      return;
    }

    // The "source" extra is the session tag, or an empty string with no session.
    ChatSession session = getChatSession();
    ImmutableMap.Builder sendAnalyticExtras =
      ImmutableMap.builder()
        .put("button_source", source);
    sendAnalyticExtras.put("source", session == null ? "" : session.tag);
    this.eventLogger.logWithExtras(FlashEvents.FLASH_POSTCAPTURE_SEND, sendAnalyticExtras);

    this.soundPlayer.playSound(3);

    renderCapture(false);

    // Photos send at once. Videos mark state 1, then: with the server stitcher, prepare with
    // source 2; else if isPhotoMode, reuse videoPath or prepare with source 1; else show the
    // stitch-failure toast and send the raw video.
    if (this.mediaType == MediaType.PHOTO) {
      sendMedia();
    } else {
      this.sendController.addState(1);

      if (canEdit) {
        submitVideoUpload(2);
      } else if (isPhotoMode()) {
        if (videoPath != null) {
          onVideoReady(videoPath);
        } else {
          submitVideoUpload(1);
        }
      } else {
        showStitchFailure();
      }
    }
  }

  /**
   * True when edits can't be sent, since nothing needs rendering then; otherwise the MediaUtils
   * bitmap must be ready.
   */
  private boolean isMediaReady() {
    return !isSendAllowed() || MediaUtils.isBitmapReady();
  }

  /**
   * Closes the screen first, then shows the toast and logs the bitmap failure.
   */
  private void showMediaError() {
    finishScreen();
    Toast.makeText(getContext(), StringResourceIds.media_fail, Toast.LENGTH_SHORT).show();
    this.analyticsLogger.logEvent(FlashEvents.FLASH_BITMAP_WRITE_FAIL, null);
  }

  /**
   * The muted flag is the mute tag being OFF, and the last flag is whether a stitched path exists.
   */
  private void sendMedia() {
    SendParams params = new SendParams(
      this.filePath,
      this.stitchedPath,
      this.videoPath,
      muteButton.getTag() == ToggleState.OFF,
      this.stitchedPath != null);

    showFragment(
        getContainer().getId(),
        SendFragment.newInstance(params, this.timerButton.getCountdown(), this.mediaType,
            this.mediaSource),
        "SendFragment",
        AnimationResources.slide_in_from_bottom,
        AnimationResources.slide_out_from_top);

    // Only a send with neither video path set, such as a photo, marks the file as saved.
    if (stitchedPath == null && videoPath == null) {
      this.isSaved = true;
    }
  }

  /**
   * Shows at most one NUX per screen: the caption NUX first, the frames NUX only when the caption
   * NUX isn't pending; each is marked shown as it appears.
   */
  private void applyPreviewFilter() {
    if (this.settingsProvider.hasCaptionNuxPending()) {
      this.settingsProvider.markCaptionNuxShown();
      mediaCanvas.showOverlay(NuxViews.createCaptionNux(getContext()));
    } else if (this.settingsProvider.hasFramesNuxPending()) {
      this.settingsProvider.markFramesNuxShown();
      mediaCanvas.showOverlay(NuxViews.createFramesNux(getContext()));
    }
  }

  /**
   * Returns to CAMERA, hides the buttons and snackbar, and starts the progress bar at 0;
   * onPreparationEnded undoes these steps.
   */
  @Override
  public final void onPreparationStarted() {
    uploadOverlay = Snackbar.newBuilder(getContext())
        .setText(StringResourceIds.video_stitching_in_progress)
        .setAnchor(getRootLayout())
        .setPersistent()
        .show();
    setMode(CaptureMode.CAMERA);

    hideButtons();
    ViewAnimations.hide(saveTooltipOverlay);

    segmentedProgress.setVisibility(View.VISIBLE);
    segmentedProgress.setProgress(0);
  }

  /**
   * Guarded by uploadOverlay, so a second end, or an end without a start, does nothing.
   */
  @Override
  public final void onPreparationEnded() {
    if (uploadOverlay != null) {
      uploadOverlay.hide();
      uploadOverlay = null;
      updateButtonSelection();
      ViewAnimations.show(saveTooltipOverlay);

      segmentedProgress.setVisibility(View.GONE);
    }
  }

  /**
   * Keeps the path for reuse. In a save flow (state 2) or when the stitcher is on,
   * FragmentTaggedAnalyticsLogger runs on the path in the background; otherwise a pending send
   * (state 1) goes ahead.
   */
  @Override
  public final void onVideoReady(String path) {
    videoPath = path;

    if (canEdit || this.sendController.hasState(2)) {
      this.backgroundExecutor.execute(
          new FragmentTaggedAnalyticsLogger(this, path));
    } else if (this.sendController.hasState(1)) {
      sendMedia();
    }

    // States are cleared either way, so each request acts on at most one result.
    this.sendController.clearState();
  }

  /**
   * An alternate result always sends immediately, with its path as stitchedPath.
   */
  @Override
  public final void onAltVideoReady(String path) {
    stitchedPath = path;
    sendMedia();
  }

  /**
   * In a save flow or with the stitcher on, the original filePath goes to
   * FragmentTaggedAnalyticsLogger instead; otherwise the user sees the failure toast and the raw
   * media is sent.
   */
  @Override
  public final void onFailure() {
    if (canEdit || this.sendController.hasState(2)) {
      this.backgroundExecutor.execute(
          new FragmentTaggedAnalyticsLogger(this, this.filePath));
    } else {
      showStitchFailure();
    }

    this.sendController.clearState();
  }

  @Override
  public final void onAltFailure() {
    showStitchFailure();
  }

  /**
   * Progress can arrive after onDestroyView has nulled the bar, hence the check.
   */
  @Override
  public final void onProgress(float progress) {
    if (segmentedProgress != null) {
      segmentedProgress.setProgress(progress);
    }
  }

  /**
   * Cleans up any preparation state so the next image can be sent.
   */
  public final void clearPending() {
    // Both paths are reset with the task, so later saves and sends won't reuse a video prepared
    // for earlier edits.
    this.sendController.resetTask();
    videoPath = null;
    stitchedPath = null;
  }

  private void showStitchFailure() {
    Toast.makeText(getContext(), StringResourceIds.video_stitching_failed, Toast.LENGTH_LONG).show();
    sendMedia();
  }

  /**
   * Configures sendController before starting it. finishWithSource passes source 2 when canEdit
   * holds; both methods pass 1 when isPhotoMode holds and no videoPath exists.
   */
  private void submitVideoUpload(int source) {
    this.sendController.setSourcePath(this.filePath);
    this.sendController.setPreviewView(saveButton);
    this.sendController.setAllowCaching(muteButton.getTag() == ToggleState.OFF);
    this.sendController.startVideoPreparation(source);
  }

  /**
   * Tags the event with the media type and the session tag, or an empty string when there is no
   * session.
   */
  final void logMediaEvent(AnalyticsEvent event, String mediaType) {
    ImmutableMap.Builder params = ImmutableMap.builder().put("media_type", mediaType);
    ChatSession session = getChatSession();
    params.put("source", session == null ? "" : session.tag);
    this.eventLogger.logWithExtras(event, params);
  }

  /**
   * Returns true when the story tooltip is shown, which requires a pending NUX and a visible story
   * button; the next canvas tap hides it through HideTooltipRunnable.
   */
  final boolean showStoryNux() {
    if (this.settingsProvider.hasStoryNuxPending()
        && storyButton.getVisibility() == View.VISIBLE) {

      mediaCanvas.setTapCallback(new HideTooltipRunnable(this));
      // The NUX is marked shown only while hasSeenStoryNux is false; otherwise the pending flag is
      // left as it is.
      if (!this.experimentProvider.hasSeenStoryNux()) {
        this.settingsProvider.markStoryNuxShown();
      }
      storyTooltip.setText(Html.fromHtml(getResources().getString(StringResourceIds.add_to_story_nux)));
      storyTooltip.setVisibility(View.VISIBLE);

      return true;
    }
    return false;
  }
}
