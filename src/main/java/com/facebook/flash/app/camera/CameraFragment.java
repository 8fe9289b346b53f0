/*
 * The camera screen fragment attaches the CameraView's view to its layout and binds the control
 * buttons. It routes capture, recording, mask, zoom and touch callbacks between the camera, the
 * camera controls and the post-capture screen. Photo and video capture keep the output path in
 * mediaPath while capture runs and clear it on completion or failure; onCameraPreviewReset checks
 * it. Mask selector state lives in maskSelecting (open) and maskReopen (closed for a capture, to
 * be reopened), which showMaskSelector and setMaskSelectorOpen keep in step. Analytics carry the
 * camera position, camera ref, mask and source extras built by buildAnalyticsParams.
 */
package com.facebook.flash.app.camera;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.analytics.SessionTracker;
import com.facebook.flash.app.camera.gallery.GalleryLoader;
import com.facebook.flash.app.camera.iface.CameraCallbacks;
import com.facebook.flash.app.camera.iface.CameraView;
import com.facebook.flash.app.camera.iface.FlashButton;
import com.facebook.flash.app.camera.iface.NightButton;
import com.facebook.flash.app.camera.iface.OrientationListener;
import com.facebook.flash.app.camera.iface.ShutterListener;
import com.facebook.flash.app.camera.iface.ToggleListener;
import com.facebook.flash.app.camera.iface.ZoomListener;
import com.facebook.flash.app.common.ActivityTimer;
import com.facebook.flash.app.common.Profiler;
import com.facebook.flash.app.profile.ProfilePicManager;
import com.facebook.flash.app.model.mask.MaskItem;
import com.facebook.flash.app.postcapture.PostCaptureFragment;
import com.facebook.flash.app.sound.SoundPlayer;
import com.facebook.flash.app.view.FitsSystemWindowsFrameLayout;
import com.facebook.flash.app.view.MaskSelector;
import com.facebook.flash.app.view.MultiTouchController;
import com.facebook.flash.app.view.OnMaskChangedListener;
import com.facebook.flash.app.view.ScrollController;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.app.view.navigation.MotionEventListener;
import com.facebook.flash.app.view.navigation.OnCameraEventListener;
import com.facebook.flash.app.view.navigation.ScreenFragment;
import com.facebook.flash.app.view.navigation.SpringyButton;
import com.facebook.flash.app.view.overlay.CropOverlayView;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.CapturedPhoto;
import com.facebook.flash.common.ChatSession;
import com.facebook.flash.common.DisplayUtils;
import com.facebook.flash.common.FileStorage;
import com.facebook.flash.common.MediaType;
import com.facebook.inject.Injector;
import com.facebook.inject.Lazy;
import com.facebook.staticdi.BindingFactory;
import com.google.common.collect.ImmutableMap;

import java.io.File;

@TargetApi(16)
public class CameraFragment extends ScreenFragment implements CameraCallbacks, ZoomListener, OrientationListener, View.OnClickListener, View.OnTouchListener, OnMaskChangedListener, ScrollController, MotionEventListener, OnCameraEventListener {
    /**
     * Converted to pixels once at class load; touches up to this distance above the mask selector
     * are treated as touches on it.
     */
    private static final int MASK_TOUCH_MARGIN = DisplayUtils.dpToPx(32);
    CameraView camera;
    private FlashAnalyticsLogger eventLogger;
    private ProfilePicManager galleryManager;
    boolean masksAvailable;
    private AppSettings settings;
    private GalleryLoader thumbnailProvider;
    private SessionTracker tracker;
    /**
     * Unset until injection; get() is first called from onCameraStarted, so the badge logger is
     * only obtained when the camera first starts.
     */
    private Lazy<CameraBadgeLogger> badgeLogger = BindingFactory.unset();
    private SoundPlayer captureTracker;
    /**
     * True while a gesture is being forwarded to the mask selector; it also answers
     * canScrollHorizontally and canScrollVertically.
     */
    private boolean maskTouched;
    private MaskItem selectedMask;
    /**
     * Set when the selector is closed with reopen set, as at capture start or pause. It makes
     * showMaskSelector keep the scroll position and makes onMaskChanged still apply masks while
     * closed.
     */
    private boolean maskReopen;
    /**
     * The only flag behind isMaskSelectorOpen.
     */
    private boolean maskSelecting;
    /**
     * True while the navigation pan offset is above zero; stops handleTouch from forwarding new
     * touches to the selector.
     */
    private boolean panning;
    private MaskSelector maskSelector;
    private GestureDetector gestureDetector;
    private MultiTouchController pinchDetector;
    private SpringyButton masksButton;
    private FlashButton flashButton;
    private NightButton nightButton;
    private SpringyButton rotateButton;
    SpringyButton focusView;
    private CropOverlayView cropOverlay;
    /**
     * Path of the capture in progress, or null when none is pending.
     */
    private String mediaPath;
    /**
     * Reported as camera_position in every analytics event.
     */
    private boolean frontCamera;
    /**
     * End action of the focus animation in showFocusAt, so the indicator hides once it has popped
     * in.
     */
    private final Runnable hideFocusRunnable = new Runnable() {
        @Override
        public final void run() {
            ViewAnimations.hide(CameraFragment.this.focusView);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stopped in onResume, so the timing covers creation through the first resume.
        Profiler.startTimer("camera_fragment_creation");
        // Must run first: the code below uses camera, eventLogger and galleryManager.
        Injector.inject(CameraFragment.class, (Object) this);
        FitsSystemWindowsFrameLayout root = (FitsSystemWindowsFrameLayout) inflater.inflate(LayoutIds.camera_fragment, container, false);
        root.setScrollController(this);
        // The byte argument only selects the package-level constructor of each listener.
        this.gestureDetector = new GestureDetector(getContext(), new CameraGestureListener(this, (byte) 0));
        this.pinchDetector = new MultiTouchController(new ZoomScrollController(this, (byte) 0));
        // Only when the inflated layout has no camera view yet. The view is detached from any
        // earlier parent and its old touch listener cleared. It is then inserted at index 0 so it
        // sits beneath every other child and sends touches to onTouch.
        if (root.findViewById(ViewIds.camera_view) == null) {
            View view = this.camera.getView();
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
                view.setOnTouchListener(null);
            }
            view.setId(ViewIds.camera_view);
            view.setOnTouchListener(this);
            root.addView(view, 0);
        }
        // bindButton registers this fragment as click listener, so onClick dispatches on these
        // ids.
        this.flashButton = (FlashButton) bindButton(root, ViewIds.flash_button);
        this.nightButton = (NightButton) bindButton(root, ViewIds.night_button);
        this.rotateButton = bindButton(root, ViewIds.rotate_button);
        this.focusView = (SpringyButton) root.findViewById(ViewIds.camera_focus);
        this.cropOverlay = (CropOverlayView) root.findViewById(ViewIds.crop_view);
        this.maskSelector = (MaskSelector) root.findViewById(ViewIds.mask_selector);
        this.maskSelector.setOnMaskChangedListener(this);
        this.masksButton = bindButton(root, ViewIds.masks_button);
        // Must run before bindFragmentView, which reads the masksAvailable it sets.
        updateMasksButton();
        updateRotateButton();
        getNavigation().setMotionEventListener((MotionEventListener) this);
        getCameraControls().bindFragmentView(root, this.masksAvailable, isJellyBeanMr2OrLater(), this.camera.isFrontFacing(), this.camera.hasFlash());
        this.camera.setShutterListener((ShutterListener) this);
        this.camera.setFilter(this);
        this.camera.setOrientationListener(this);
        // Badge counts are sent as strings because the extras map holds strings only.
        this.eventLogger.logEvent(FlashEvents.FLASH_CAMERA_LOADED_SUCCESS, ImmutableMap.of("friend_badge_count", String.valueOf(this.galleryManager.getFriendBadgeCount()), "inbox_badge_count", String.valueOf(this.galleryManager.getInboxBadgeCount()), "story_badge_count", String.valueOf(this.galleryManager.getStoryBadgeCount())));
        return root;
    }

    private void updateRotateButton() {
        // With isFrontFacing false the rotate button is hidden (View.GONE); otherwise frontCamera
        // and the button's selected state come from isRecording.
        if (this.camera.isFrontFacing()) {
            this.frontCamera = this.camera.isRecording();
            this.rotateButton.setSelected(this.frontCamera);
            return;
        }
        this.rotateButton.setVisibility(8);
    }

    private void updateMasksButton() {
        // The button is only ever made visible here (View.VISIBLE), never hidden.
        this.masksAvailable = this.camera.isSupported(-1);
        if (this.masksAvailable) {
            this.masksButton.setVisibility(0);
        }
    }

    @Override
    public final void onShutter() {
        // Clearing the listener makes the first-frame timing report once per listener
        // registration.
        this.camera.setShutterListener((ShutterListener) null);
        Profiler.stopTimer("activity_start_to_first_frame");
        ActivityTimer.getInstance().reportElapsed(this.eventLogger);
    }

    @Override
    public void onDestroyView() {
        // Detaches the camera view so a later onCreateView can attach it again, then pauses and
        // drops the camera and clears every listener this fragment set.
        ViewGroup root = (ViewGroup) getView();
        View view = this.camera.getView();
        if (view != null) {
            view.setOnTouchListener(null);
            root.removeView(view);
        }
        getNavigation().setMotionEventListener(null);
        getCameraControls().setOnCameraEventListener(null);
        this.camera.pause();
        this.camera = null;
        this.rotateButton.setOnClickListener(null);
        this.rotateButton = null;
        this.flashButton.setOnClickListener(null);
        this.flashButton = null;
        this.nightButton.setOnClickListener(null);
        this.nightButton = null;
        this.focusView = null;
        this.cropOverlay = null;
        this.masksButton.setOnClickListener(null);
        this.masksButton = null;
        this.maskSelector.setOnMaskChangedListener(null);
        this.maskSelector.releaseAdapter();
        this.maskSelector = null;
        super.onDestroyView();
    }

    private SpringyButton bindButton(View root, int id) {
        SpringyButton button = (SpringyButton) root.findViewById(id);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public final boolean hideMaskSelectorIfOpen() {
        // Closes with reopen false, which also clears the selected mask; the return value tells
        // the caller whether a selector was closed.
        if (isMaskSelectorOpen()) {
            setMaskSelectorOpen(true, false);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.camera.startPreview();
        // Runs after startPreview, so a selector requested by the launching intent opens over a
        // running preview.
        openMaskSelectorFromIntent();
        Profiler.stopTimer("camera_fragment_creation");
    }

    @Override
    public void onPause() {
        // Closes with reopen set, so the selector can come back when the camera starts again.
        setMaskSelectorOpen(false, true);
        this.camera.stopPreview();
        ActivityTimer.getInstance().reset();
        super.onPause();
    }

    @Override
    public final void takePhoto() {
        try {
            // Order matters: the session is refreshed and the start logged, then the capture
            // starts with this as callback. Only then is the selector closed, post-capture shown
            // on mediaPath and the shutter sound played. Any exception goes to onPhotoError, which
            // removes post-capture and clears mediaPath.
            logEventAndReset(FlashEvents.FLASH_PHOTO_STARTED);
            File imageFile = FileStorage.getLastImageFile();
            this.mediaPath = imageFile.getAbsolutePath();
            this.camera.takePhoto(imageFile, this);
            setMaskSelectorOpen(false, true);
            PostCaptureFragment.show(this, ViewIds.camera_fragment, this.mediaPath, MediaType.PHOTO, (byte) 0);
            this.captureTracker.playSound(0);
        } catch (Exception e) {
            onPhotoError(e);
        }
    }

    @Override
    public final void onPhotoTaken(Bitmap bitmap) {
        // Null, zero-sized or recycled bitmaps are treated as a capture failure.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 || bitmap.isRecycled()) {
            onPhotoError(new IllegalArgumentException("Invalid bitmap!"));
            return;
        }
        PostCaptureFragment fragment = (PostCaptureFragment) findChildFragment("PostCaptureFragment");
        // If post-capture is no longer present, the bitmap is dropped and no taken event is
        // logged.
        if (fragment != null) {
            // As with a picture from the gallery, the photo becomes the capture post-capture edits.
            new CapturedPhoto(bitmap);
            fragment.showPreviewWithFade(bitmap);
            // Capture is finished, so the pending path is cleared before the camera call.
            this.mediaPath = null;
            this.camera.switchCamera();
            logEventWithParams(FlashEvents.FLASH_PHOTO_TAKEN);
        }
    }

    @Override
    public final void onPhotoError(Exception e) {
        Logger.logException("CameraFragment", "onPhotoCaptureFailed", e);
        removeFragment("PostCaptureFragment");
        // Duration 1 is Toast.LENGTH_LONG; video failures use the short duration.
        Toast.makeText(getContext(), StringResourceIds.flash_capture_fail, 1).show();
        logEventWithException(FlashEvents.FLASH_PHOTO_FAILED, e);
        this.mediaPath = null;
    }

    @Override
    public final void startVideoCapture() {
        try {
            // Unlike photos, post-capture for video is shown only in onRecordStop, once the file
            // at mediaPath is complete.
            this.captureTracker.playSound(5);
            this.mediaPath = FileStorage.newVideoPath("UPLOADER");
            hasAudioPermission();
            this.camera.recordVideo(this.mediaPath, this);
            setMaskSelectorOpen(false, true);
        } catch (Exception e) {
            handleVideoCaptureFailure(e, FlashEvents.FLASH_VIDEO_START_FAILED);
        }
    }

    @TargetApi(23)
    private boolean hasAudioPermission() {
        // Below API 23 permissions are granted at install, so this is true; otherwise it checks
        // for PERMISSION_GRANTED (0).
        return Build.VERSION.SDK_INT < 23 || getActivity().checkSelfPermission("android.permission.RECORD_AUDIO") == 0;
    }

    @Override
    public final void stopVideoCapture() {
        try {
            this.captureTracker.playSound(6);
            this.camera.release();
        } catch (Exception e) {
            handleVideoCaptureFailure(e, FlashEvents.FLASH_VIDEO_COMPLETE_FAILED);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Dispatches on the view id; any other id is ignored.
        if (viewId == ViewIds.flash_button) {
            toggleFlash();
        } else if (viewId == ViewIds.rotate_button) {
            enableZoom();
        } else if (viewId == ViewIds.masks_button) {
            openMaskSelector();
        } else if (viewId == ViewIds.night_button) {
            toggleNight();
        }
    }

    private void openMaskSelector() {
        showMaskSelector();
    }

    final void enableZoom() {
        // Registers this fragment for toggle callbacks; onToggle then updates frontCamera and the
        // rotate button.
        this.camera.setToggleListener((ToggleListener) this);
        logSessionEvent(FlashEvents.FLASH_ROTATE_CAMERA);
    }

    @Override
    public final void onToggle(boolean frontCamera) {
        this.frontCamera = frontCamera;
        this.rotateButton.setSelected(this.frontCamera);
    }

    @Override
    public final void onZoomChanged(int flashMode) {
        // While the selector is open or waiting to reopen, the flash button is forced to mode 0.
        if (isMaskSelectorOpen() || this.maskReopen) {
            this.flashButton.setFlashMode(0);
        } else {
            this.flashButton.setFlashMode(flashMode);
        }
    }

    @Override
    public final void onOrientationChanged(int rotation) {
        this.nightButton.setNightMode(rotation);
    }

    private void toggleFlash() {
        this.camera.focus();
    }

    private void toggleNight() {
        this.camera.lockExposure();
    }

    @Override
    public final void onRecordStart() {
        setMaskSelectorOpen(false, true);
        logEventAndReset(FlashEvents.FLASH_VIDEO_START);
    }

    @Override
    public final void onRecordStop() {
        // Shows post-capture before mediaPath is cleared, since it needs the path.
        PostCaptureFragment.show(this, ViewIds.camera_fragment, this.mediaPath, MediaType.VIDEO, (byte) 0);
        this.mediaPath = null;
        this.camera.switchCamera();
        logEventWithParams(FlashEvents.FLASH_VIDEO_COMPLETE);
    }

    @Override
    public final void onRecordError(Exception e) {
        handleVideoCaptureFailure(e, FlashEvents.FLASH_VIDEO_COMPLETE_FAILED);
    }

    private void handleVideoCaptureFailure(Exception e, AnalyticsEvent event) {
        Logger.logException("CameraFragment", "onVideoCaptureFailed", e);
        Toast.makeText(getContext(), StringResourceIds.flash_capture_fail, 0).show();
        logEventWithException(event, e);
        this.mediaPath = null;
        // Restores the selector that the capture closed with reopen set.
        if (this.maskReopen) {
            showMaskSelector();
        }
    }

    @Override
    public final void onMaskChanged(MaskItem mask) {
        // Ignored while the selector is closed with no reopen pending. setMaskSelectorOpen relies
        // on this: it calls with null before it clears maskSelecting.
        if (isMaskSelectorOpen() || this.maskReopen) {
            this.camera.setMask(mask);
            this.selectedMask = mask;
            logSessionEvent(FlashEvents.FLASH_MASK_SELECTED);
        }
    }

    private void logSessionEvent(AnalyticsEvent event) {
        this.tracker.log(event, buildAnalyticsParams().build());
    }

    private void logEventAndReset(AnalyticsEvent event) {
        // Starts a new session before logging, so capture-start events open a session for the
        // events that follow.
        this.tracker.refreshSession();
        logEventWithParams(event);
    }

    private void logEventWithParams(AnalyticsEvent event) {
        this.tracker.logWithExtras(event, buildAnalyticsParams());
    }

    private void logEventWithException(AnalyticsEvent event, Throwable e) {
        ImmutableMap.Builder<String, String> extras = buildAnalyticsParams();
        extras.put("exception", e == null ? "" : e.toString());
        this.tracker.logWithExtras(event, extras);
    }

    /**
     * Returns a builder so callers can add keys such as the exception. Null mask strings become ""
     * because ImmutableMap rejects nulls. For example, the back camera with no mask and no chat
     * session gives camera_position back, camera_ref, and source "".
     */
    private ImmutableMap.Builder<String, String> buildAnalyticsParams() {
        ImmutableMap.Builder<String, String> extras = new ImmutableMap.Builder<>();
        extras.put("camera_position", this.frontCamera ? "front" : "back").put("camera_ref", getNavigation().getCameraRef());
        if (this.selectedMask != null) {
            String name = this.selectedMask.getTitle();
            if (name == null) {
                name = "";
            }
            ImmutableMap.Builder<String, String> withName = extras.put("mask_name", name);
            String uri = this.selectedMask.getUrl();
            if (uri == null) {
                uri = "";
            }
            ImmutableMap.Builder<String, String> withUri = withName.put("mask_uri", uri);
            String category = this.selectedMask.getThumbnailUrl();
            if (category == null) {
                category = "";
            }
            withUri.put("mask_category", category);
        }
        ChatSession session = getChatSession();
        extras.put("source", session == null ? "" : session.source);
        return extras;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        // Exceptions from either detector are logged and the event is reported as unhandled.
        try {
            // Both detectors always receive the event.
            boolean pinchHandled = this.pinchDetector.onTouchEvent(event);
            boolean gestureHandled = this.gestureDetector.onTouchEvent(event);
            if (pinchHandled || gestureHandled) {
                handled = true;
            }
        } catch (Exception e) {
            Logger.logException("CameraFragment", "onTouch", e);
        }
        return handled;
    }

    void showFocusAt(int x, int y) {
        // Centres the indicator on the tap: a 100 px wide view tapped at x 300 is translated to
        // 250. It then fades in from scale 1.2 to 1 with overshoot over 350 ms before
        // hideFocusRunnable runs.
        this.focusView.setTranslationX((float) (x - this.focusView.getWidth() / 2));
        this.focusView.setTranslationY((float) (y - this.focusView.getHeight() / 2));
        this.focusView.setAlpha(0.0f);
        this.focusView.setScale(1.2f);
        this.focusView.animate().setInterpolator(ViewAnimations.overshoot).alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(350).withEndAction(this.hideFocusRunnable).start();
    }

    @Override
    public final void onCameraStarted() {
        boolean z = true;
        // Resets panning and registers for control events before reopening a selector that a
        // capture or pause closed.
        this.panning = false;
        getCameraControls().setOnCameraEventListener(this);
        this.camera.resume();
        if (this.maskReopen) {
            showMaskSelector();
        }
        if (isMaskSelectorOpen()) {
            // Restores full opacity in case a pan faded the selector out.
            this.maskSelector.setAlpha(1.0f);
        }
        ChatSession session = getChatSession();
        // The crop overlay shows only for a chat session flagged edit_profile_picture.
        if (session == null || !session.hasFlag("edit_profile_picture")) {
            z = false;
        }
        setCropVisible(z);
        // Badge counting runs on the logger's background executor, so this does not block camera
        // start.
        logBadgeCounts(session != null ? session.source : null);
    }

    private void setCropVisible(boolean visible) {
        this.cropOverlay.setVisibility(visible ? 0 : 8);
        // Video is disabled while the crop overlay is visible.
        getCameraControls().setVideoEnabled(!visible);
    }

    private void logBadgeCounts(String source) {
        this.badgeLogger.get().logBadgeCounts(source);
    }

    @Override
    public final void onCameraPreviewReset() {
        // Only when no capture path is pending; the selector is then closed without reopen,
        // clearing the mask.
        if (this.mediaPath == null) {
            this.camera.switchCamera();
        }
        setMaskSelectorOpen(false, false);
    }

    public final void startPreview() {
        this.camera.resume();
    }

    @Override
    public final void onShown() {
        // The camera comes back on top, as when post-capture closes over it.
        startPreview();
    }

    public final void stopPreview() {
        this.camera.switchCamera();
    }

    @Override
    public final int getCameraSource() {
        // 1 without a chat session, 2 with one.
        return getChatSession() == null ? 1 : 2;
    }

    @Override
    public final void onMaskSelectorRequested() {
        setMaskSelectorOpen(true, false);
    }

    private void openMaskSelectorFromIntent() {
        // Opens from the intent extra only if the selector is not already open.
        if (!isMaskSelectorOpen() && getActivity().getIntent().getBooleanExtra("SHOW_MASKS_SELECTOR", false)) {
            showMaskSelector();
        }
    }

    final void showMaskSelector() {
        boolean z = true;
        // No-op when already open. A pending reopen turns snapping off and keeps the scroll
        // position, then consumes the flag; a fresh open turns snapping on and resets the scroll.
        if (!isMaskSelectorOpen()) {
            this.maskSelecting = true;
            getCameraControls().onMaskSelectorShown();
            this.maskSelector.setEnabled(true);
            this.maskSelector.setAlpha(1.0f);
            MaskSelector maskSelector = this.maskSelector;
            if (this.maskReopen) {
                z = false;
            }
            maskSelector.setSnapEnabled(z);
            if (this.maskReopen) {
                this.maskReopen = false;
            } else {
                this.maskSelector.resetScroll();
            }
            this.flashButton.setFlashMode(0);
            this.eventLogger.logEvent(FlashEvents.FLASH_OPEN_MASK_SELECTOR, null);
        }
    }

    private void setMaskSelectorOpen(boolean openSelection, boolean reopen) {
        // No-op when already closed. openSelection goes to setSelectionEnabled. With reopen the
        // mask is kept and maskReopen set; without it the mask is cleared and the flash mode is
        // restored from the camera's orientation.
        if (isMaskSelectorOpen()) {
            this.eventLogger.logEvent(FlashEvents.FLASH_CLOSE_MASK_SELECTOR, null);
            this.maskSelector.setEnabled(false);
            this.maskSelector.setSelectionEnabled(openSelection);
            getCameraControls().onMaskSelectorHidden();
            if (reopen) {
                this.maskReopen = true;
            } else {
                onMaskChanged((MaskItem) null);
                this.flashButton.setFlashMode(this.camera.getOrientation());
            }
            // Cleared last, so the onMaskChanged(null) call above still passes its open check.
            this.maskSelecting = false;
        }
    }

    public final void onMaskDismissed() {
        // When already closed, clears any mask kept for a reopen and drops the pending reopen.
        if (isMaskSelectorOpen()) {
            setMaskSelectorOpen(true, false);
            return;
        }
        onMaskChanged((MaskItem) null);
        this.maskReopen = false;
    }

    private boolean isMaskSelectorOpen() {
        return this.maskSelecting;
    }

    @Override
    public final void handleTouch(MotionEvent event) {
        // Touches at or below the selector's top minus the margin, made while the selector is open
        // and the screen is not panning, have their y moved to the selector's vertical centre and
        // are dispatched to it. For example, with a 64 px margin, a touch at y 1440 on a selector
        // at y 1500 is forwarded.
        if (!this.panning && isMaskSelectorOpen() && event.getY() >= this.maskSelector.getY() - ((float) MASK_TOUCH_MARGIN)) {
            event.setLocation(event.getX(), (float) (this.maskSelector.getTop() + (this.maskSelector.getHeight() / 2)));
            this.maskSelector.dispatchTouchEvent(event);
            this.maskTouched = true;
        } else if (this.maskTouched) {
            // Finish the gesture on the selector with an ACTION_UP.
            this.maskTouched = false;
            // Scroll state 0 and action 1 (ACTION_UP) end the forwarded gesture.
            this.maskSelector.setScrollState(0);
            event.setAction(1);
            event.setLocation(event.getX(), (float) (this.maskSelector.getTop() + (this.maskSelector.getHeight() / 2)));
            this.maskSelector.dispatchTouchEvent(event);
        }
    }

    @Override
    public final void onPanOffsetChanged(float progress) {
        // The selector fades twice as fast as the pan: progress 0.25 gives alpha 0.5, and 0.5 or
        // more gives 0.
        this.panning = progress > 0.0f;
        if (isMaskSelectorOpen()) {
            this.maskSelector.setAlpha(Math.max(1.0f - (2.0f * progress), 0.0f));
        }
    }

    @Override
    public final boolean isNavigable() {
        return true;
    }

    @Override
    public final boolean canScrollHorizontally() {
        // Scrolling is claimed only while a gesture is being forwarded to the selector.
        return this.maskTouched;
    }

    @Override
    public final boolean canScrollVertically() {
        return this.maskTouched;
    }

    private static boolean isJellyBeanMr2OrLater() {
        // API 18 is Jelly Bean MR2.
        return Build.VERSION.SDK_INT >= 18;
    }

    // Called by the generated members injector.
    static void injectFields(CameraFragment fragment, CameraView camera, FlashAnalyticsLogger eventLogger, ProfilePicManager galleryManager, AppSettings settings, GalleryLoader thumbnailProvider, SessionTracker tracker, SoundPlayer captureTracker, Lazy badgeLogger) {
        // Assigns all eight injected fields; onCreateView reads several of them.
        fragment.camera = camera;
        fragment.eventLogger = eventLogger;
        fragment.galleryManager = galleryManager;
        fragment.settings = settings;
        fragment.thumbnailProvider = thumbnailProvider;
        fragment.tracker = tracker;
        fragment.captureTracker = captureTracker;
        fragment.badgeLogger = badgeLogger;
    }
}
