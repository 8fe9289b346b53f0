/*
 * Shows one message's photo or video full screen, with a segmented progress bar, a sender header,
 * and delete, save and view-count buttons for the viewer's own story. Attaching to a window starts
 * the download through authSession and downloadCoordinator. Its callback records the file path,
 * hands it to the photo or video setter, and then onMediaLoaded marks the media as loaded. The
 * display timer starts only when the item is not paused, the media is loaded and displayTime is
 * non-zero; startMediaTimerIfReady is called after each of these changes, so whichever comes last
 * starts the FrameAnimator. Timer progress fills the bar, and onFinished hands navigation to the
 * listener.
 */
package com.facebook.flash.app.mediaviewer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.LayoutIds;
import com.facebook.PluralIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.inject.Injector;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.aldrin.AldrinController;
import com.facebook.flash.app.chat.screenshot.ScreenshotObserver;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.ViewAsyncTask;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.model.ContactHolder;
import com.facebook.flash.app.data.model.MessageItem;
import com.facebook.flash.app.errorreporting.ErrorReporter;
import com.facebook.flash.app.events.KeyedMapEvent;
import com.facebook.flash.app.network.download.DownloadAnalyticsLogger;
import com.facebook.flash.app.network.download.MediaDownloadCoordinator;
import com.facebook.flash.app.profilepic.ProfilePictureDrawee;
import com.facebook.flash.app.view.FitsSystemWindowsFrameLayout;
import com.facebook.flash.app.view.SparklesLoaderView;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.app.view.button.ViewCountButton;
import com.facebook.flash.app.view.media.FrameAnimator;
import com.facebook.flash.app.view.media.FrameListener;
import com.facebook.flash.app.view.navigation.SpringyButton;
import com.facebook.flash.app.view.progressbar.SegmentedProgressBar;
import com.facebook.flash.app.view.video.SimpleVideoView;
import com.facebook.flash.app.view.video.VideoPlaybackListener;
import com.facebook.flash.app.view.video.VideoPlayer;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.Clock;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.common.DrawableBitmaps;
import com.facebook.flash.common.FileStorage;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.flash.common.MediaType;
import com.facebook.flash.common.ResponseCallback;
import com.facebook.flash.omnistore.serialization.SyncMessageEncoder;
import com.facebook.flash.omnistore.syncprotocol.Channel;
import com.facebook.flash.service.network.NetworkState;
import com.google.common.collect.ImmutableMap;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;

@TargetApi(16)
public class MediaItemView extends FitsSystemWindowsFrameLayout
    implements FrameListener, VideoPlaybackListener {

  final MessageItem message;
  final MediaViewerListener listener;
  /**
   * True for the final message in the list passed at construction; it is forwarded to the listener
   * on delete and when the timer finishes.
   */
  final boolean isLast;
  static final String TAG = MediaItemView.class.getSimpleName();

  /**
   * Local path of the downloaded media, set in the load callback before the type-specific setter
   * runs. saveToGallery exports from this path.
   */
  String filePath;
  private final int index;
  /**
   * Set by onMediaLoaded. It also stops onAttachedToWindow from downloading again when the view is
   * re-attached.
   */
  private boolean mediaLoaded;
  /**
   * Milliseconds the timer runs. It stays zero until known, and while it is zero neither
   * startMediaTimerIfReady nor restart's resume starts anything.
   */
  private long displayTime;
  /**
   * Built on the first timer start with the displayTime of that moment and reused afterwards;
   * later changes to displayTime are not passed to it.
   */
  private FrameAnimator frameAnimator;
  /**
   * Starts true, so nothing plays until resume() is called, as the pager adapter's setPrimaryItem
   * does.
   */
  private boolean paused = true;

  // Views
  private final SimpleDraweeView photo;
  private final VideoPlayer videoPlayer;

  private final SparklesLoaderView loader;
  private final SpringyButton deleteButton;
  private final SpringyButton saveButton;
  private final ViewCountButton viewCountButton;
  private final SegmentedProgressBar progressBar;
  private MediaOverlayView overlay;
  private boolean fadeInPending;
  MediaOptionsDialog optionsDialog;

  /**
   * Ensures that onItemSeen fires at most once per view instance.
   */
  private boolean loadRecorded;
  /**
   * Start of the wait_time logged by logWaitEvent; it is stamped each time resume() leaves the
   * paused state.
   */
  private long viewStartTime;
  private long viewEndTime;
  /**
   * Byte length of the downloaded file, zero until a path setter runs; it is logged with the first
   * item's media details.
   */
  private long mediaSize;

  private AuthSession authSession;
  private MediaDownloadCoordinator downloadCoordinator;
  private ContactManager contactManager;
  private ConnectivityMonitor connectivityMonitor;
  FlashAnalyticsLogger analytics;
  private com.facebook.common.time.Clock clock;
  private AppSettings appSettings;
  private NetworkState networkState;
  private ScreenshotObserver screenshotObserver;
  @BackgroundExecutor private ExecutorService executor;
  private DownloadAnalyticsLogger downloadLogger;
  private AldrinController aldrinController;
  private ServerConfig serverConfig;
  ErrorReporter errorReporter;

  /**
   * Null when the contact manager has no entry for the sender; the header then hides the picture
   * or the name.
   */
  private final ContactHolder contact;

  public MediaItemView(
      Context context,
      MediaViewerListener listener,
      List<MessageItem> messages,
      int position) {
    super(context);
    // Must run before any injected field is used, since contactManager is read a few lines below.
    Injector.inject(MediaItemView.class, this);
    index = position;
    message = messages.get(index);
    this.listener = listener;
    contact = contactManager.getContact(message.getSender());
    // Only the first item fades its video in, and only the first time it is revealed.
    fadeInPending = index == 0;
    // For example, with 3 messages only position 2 is last.
    isLast = index == messages.size() - 1;

    LayoutInflater.from(getContext()).inflate(LayoutIds.fullscreen_story_item, this, true);
    photo = (SimpleDraweeView) findViewById(ViewIds.photo);
    progressBar = (SegmentedProgressBar) findViewById(ViewIds.timer);
    loader = (SparklesLoaderView) findViewById(ViewIds.loader);

    deleteButton = (SpringyButton) findViewById(ViewIds.delete_button);
    saveButton = (SpringyButton) findViewById(ViewIds.save_to_gallery_button);
    viewCountButton = (ViewCountButton) findViewById(ViewIds.view_count_button);

    // Type 3 is video; everything else is shown as a photo
    if (message.getType() == 3) {
      videoPlayer = new SimpleVideoView(context);
      videoPlayer.setListener(this);
      photo.setVisibility(GONE);
      // Index 0 places the video beneath the inflated layout's children, such as the header and
      // buttons.
      addView(videoPlayer.getView(), 0);
    } else {
      videoPlayer = null;
      // Photo durations are in seconds, so 5 becomes 5000 ms.
      setVisibilityTime(message.getPhotoDuration() * 1000L);
    }

    initProgressBar(this.index, messages);
    setupHeaderView(context);

    // The viewer's own story (current user, channel 1) gets delete and, once viewed at least once,
    // a view count. Other messages on channel 0 or 1 get the bottom overlay instead.
    if (isOwnStory()) {
      deleteButton.setVisibility(VISIBLE);
      deleteButton.setOnClickListener(deleteListener);

      int viewCount = message.getViewCount();
      if (viewCount > 0) {
        viewCountButton.setText(
            getResources().getQuantityString(
                PluralIds.story_view_count,
                viewCount,
                viewCount));
        viewCountButton.setVisibility(VISIBLE);
        viewCountButton.setOnClickListener(viewCountListener);
      } else {
        viewCountButton.setVisibility(GONE);
      }
    } else if (message.getChannel() == 1
        || message.getChannel() == 0) {
      addBottomOverlay();
    }
  }

  /**
   * Pins the overlay to the bottom edge at full width and content height.
   */
  private void addBottomOverlay() {
    overlay = new MediaOverlayView(getContext(), message, this);
    addView(overlay, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        Gravity.BOTTOM));
  }

  private void setupHeaderView(Context context) {
    ProfilePictureDrawee drawee = (ProfilePictureDrawee) findViewById(ViewIds.profile_picture);
    TextView senderView = (TextView) findViewById(ViewIds.sender);
    TextView timeView = (TextView) findViewById(ViewIds.time);
    TextView dotView = (TextView) findViewById(ViewIds.dot);
    TextView systemRoll = (TextView) findViewById(ViewIds.camera_roll);

    // The picture is hidden only for another user's message with no known contact. The current
    // user's own messages still load it, with an empty URL when there is no contact.
    if (contact == null && !isFromCurrentUser()) {
      drawee.setVisibility(View.GONE);
    } else {
      drawee.setPictureFromUrls(message.getSender(), contact == null ? "" : contact.getContact().profilePictureUrl());
      drawee.setVisibility(View.VISIBLE);
    }

    // A null name (unknown contact, and neither the viewer's own story nor a public story) hides
    // the sender, the dot and the camera-roll label together.
    String name = getName();
    if (name != null) {
      senderView.setText(name);
      // The dot and camera-roll label show only when the media source is 1.
      if (message.getMediaSource() == 1) {
        dotView.setVisibility(View.VISIBLE);
        systemRoll.setVisibility(View.VISIBLE);
      }
    } else {
      senderView.setVisibility(View.GONE);
      dotView.setVisibility(View.GONE);
      systemRoll.setVisibility(View.GONE);
    }
    timeView.setText(Clock.formatTime(context, message.getUploadingTs()));
  }

  /**
   * Creates one segment per message, marks index as current and clears its progress. For example,
   * 4 messages at index 2 give 4 segments with segment 2 current at 0 progress.
   */
  private void initProgressBar(int index, List<MessageItem> messages) {
    progressBar.setSegments(messages.size());
    progressBar.setCurrentSegment(index);
    progressBar.setProgress(0);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Re-attaching after a finished load does not download again; an attach after a cancelled or
    // failed load does.
    if (!mediaLoaded) {
      loadMedia();
    }
  }

  /**
   * @param visibilityTime in MS
   */
  private void setVisibilityTime(long visibilityTime) {
    displayTime = visibilityTime;
  }

  @Override
  public final void onVideoReady() {
    // Videos take their timer length from the player once it is ready, replacing the zero set at
    // construction.
    setVisibilityTime(videoPlayer.getDuration());
    revealMedia();
  }

  @Override
  public final void onVideoError() {
    Toast.makeText(getContext(), StringResourceIds.media_fail, Toast.LENGTH_LONG).show();
  }

  /**
   * Used only for video items: callers reach it from onVideoReady, or from resume() when a player
   * exists, so videoPlayer is non-null here.
   */
  private void revealMedia() {
    // Nothing to reveal while paused
    if (paused) {
      return;
    }
    if (fadeInPending) {
      fadeInPending = false;
      // Fade the first video in
      View view = videoPlayer.getView();
      view.setAlpha(0.0f);
      view.animate().alpha(1.0f).setDuration(500).start();
    }
    // If the video is ready before onMediaLoaded runs, playback resumes now but the timer waits
    // until onMediaLoaded calls startMediaTimerIfReady.
    videoPlayer.resume();
    startMediaTimerIfReady();
  }

  /**
   * Own and public stories use fixed titles; otherwise the contact's name is used, or null when no
   * contact is known.
   */
  private String getName() {
    if (isOwnStory()) {
      return getResources().getString(StringResourceIds.story_title);
    } else if (isPublicStory()) {
      return getResources().getString(StringResourceIds.public_story_title);
    }
    return contact == null ? null : contact.getName();
  }

  private final View.OnClickListener deleteListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Playback is paused while the dialog is open and resumes when it is cancelled.
      pause();
      // The dialog is kept in optionsDialog so that close() can dismiss it.
      optionsDialog = new MediaOptionsDialog(getContext(), new DeleteDialogCallbacks() {
        @Override
        public void onConfirm() {
          message.markSeen();
          listener.onItemSelected(message, isLast);
          analytics.logEvent(FlashEvents.FLASH_STORY_DELETED,
              ImmutableMap.of(
                  "message_id", message.getId(),
                  "view_count", String.valueOf(message.getViewCount())));
        }

        @Override
        public void onDismiss() {
          resume();
        }
      });
      optionsDialog.show();
    }
  };

  private final View.OnClickListener saveListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      saveToGallery();
    }
  };

  /**
   * Wired up only for the viewer's own stories with at least one view.
   */
  private final View.OnClickListener viewCountListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      listener.onItemViewed(message);
    }
  };

  /**
   * Copies the loaded media file to the user's gallery.
   */
  final void saveToGallery() {
    // Relies on filePath, which is set only after a successful download; the save button is shown
    // only from onMediaLoaded, and only for the viewer's own story.
    executor.execute(new ViewAsyncTask(this) {
      @Override
      protected Object doInBackground() throws IOException {
        // Type 2 exports as a photo; any other type, including 3, exports as video.
        FileStorage.exportToGallery(
            MediaItemView.this.getContext(),
            filePath,
            message.getType() == 2
                ? MediaType.PHOTO
                : MediaType.VIDEO);
        return null;
      }

      @Override
      protected void onSuccess() {
        Toast.makeText(MediaItemView.this.getContext(), StringResourceIds.flash_save,
            Toast.LENGTH_SHORT).show();
        analytics.logEvent(
            FlashEvents.FLASH_STORY_SAVED_TO_GALLERY,
            ImmutableMap.of("view_count", String.valueOf(message.getViewCount())));
      }

      @Override
      protected void onFailure(Throwable t) {
        Toast.makeText(MediaItemView.this.getContext(), StringResourceIds.flash_save_failed,
            Toast.LENGTH_SHORT)
            .show();
        errorReporter.report("media_viewer", t);
      }
    });
  }

  static void injectDependencies(
      MediaItemView view,
      AuthSession authSession,
      MediaDownloadCoordinator downloadCoordinator,
      ContactManager contactManager,
      ConnectivityMonitor connectivityMonitor,
      FlashAnalyticsLogger analytics,
      com.facebook.common.time.Clock clock,
      AppSettings appSettings,
      NetworkState networkState,
      ScreenshotObserver screenshotObserver,
      ExecutorService executor,
      DownloadAnalyticsLogger downloadLogger,
      AldrinController aldrinController,
      ServerConfig serverConfig,
      ErrorReporter errorReporter) {
    view.authSession = authSession;
    view.downloadCoordinator = downloadCoordinator;
    view.contactManager = contactManager;
    view.connectivityMonitor = connectivityMonitor;
    view.analytics = analytics;
    view.clock = clock;
    view.appSettings = appSettings;
    view.networkState = networkState;
    view.screenshotObserver = screenshotObserver;
    view.executor = executor;
    view.downloadLogger = downloadLogger;
    view.aldrinController = aldrinController;
    view.serverConfig = serverConfig;
    view.errorReporter = errorReporter;
  }

  public String getMessageId() {
    return message.getId();
  }

  public MessageItem getMessage() {
    return message;
  }

  /**
   * Cancels the download that loadMedia registered under this message's id; handleLoadError stays
   * silent for a CancellationException.
   */
  private void cancelLoad() {
    authSession.cancel(message.getId());
  }

  @Override
  protected void onDetachedFromWindow() {
    // The download is cancelled first, then the player is released and any pending screenshot for
    // this message is cleared.
    cancelLoad();
    if (videoPlayer != null) {
      videoPlayer.destroy();
    }
    screenshotObserver.clearPendingScreenshot(message.getId());
    super.onDetachedFromWindow();
  }

  /**
   * A missing file, or an image whose decoded width or height is not positive, is only logged. The
   * photo stays empty and the load callback still calls onMediaLoaded.
   */
  final void setPhotoPath(String photoPath) {
    File photoFile = new File(photoPath);
    if (photoFile.exists()) {
      mediaSize = photoFile.length();
      // File exists
      if (!isValidImage(photoFile)) {
        analytics.logEvent(
            FlashEvents.FLASH_MEDIA_INVALID_DATA,
            ImmutableMap.of(
                "message_id", String.valueOf(message.getId()),
                "media_type", MediaType.PHOTO.value,
                "media_id", message.getMediaUrl()));
        return;
      } else {
        photo.setImageURI(Uri.fromFile(photoFile));
      }
    } else {
      analytics.logEvent(
          FlashEvents.FLASH_MEDIA_FILE_NOT_FOUND,
          ImmutableMap.of("message_id", String.valueOf(message.getId())));
    }
  }

  /**
   * Any exception from reading the length or starting playback shows a toast here instead of
   * reaching the load callback, so onMediaLoaded still follows.
   */
  final void setVideoPath(String videoPath) {
    try {
      File file = new File(videoPath);
      mediaSize = file.length();
      videoPlayer.playVideo(videoPath, false);
    } catch (Exception e) {
      Toast.makeText(getContext(), StringResourceIds.media_fail, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * A repeated call returns early, so each pause stops playback and logs a skip at most once.
   */
  public final void pause() {
    if (paused) {
      return;
    }
    paused = true;
    if (frameAnimator != null) {
      frameAnimator.stop();
    }
    if (videoPlayer != null) {
      videoPlayer.pause();
    }
    // Leaving before the media has loaded counts as a skip, with the wait measured from the last
    // resume.
    if (!mediaLoaded) {
      logWaitEvent(FlashEvents.FLASH_MEDIA_SKIPPED);
    }
  }

  /**
   * The wait clock and playback restart only when coming out of a pause. markViewed runs on every
   * call, so an already playing item can still be recorded once its media loads.
   */
  public final void resume() {
    if (paused) {
      viewStartTime = clock.now();
      paused = false;
      if (videoPlayer != null) {
        // Videos go through revealMedia to fade in and resume the player; photos only need the
        // timer.
        revealMedia();
      } else {
        startMediaTimerIfReady();
      }
    }
    markViewed();
  }

  /**
   * Reports the item to the listener once, and only after its media has loaded.
   */
  private void markViewed() {
    if (!loadRecorded && mediaLoaded) {
      loadRecorded = true;
      listener.onItemSeen(message);
    }
  }

  /**
   * Also resets the timer so that a later resume starts from zero, and closes any open delete
   * dialog.
   */
  public final void close() {
    pause();
    if (frameAnimator != null) {
      frameAnimator.reset();
    }
    if (optionsDialog != null) {
      optionsDialog.dismiss();
    }
  }

  /**
   * Rewinds the timer and video, then resumes. If displayTime is still 0 (video not ready), the
   * item stays paused until a later resume(), such as the adapter's call right after this one.
   */
  public final void restart() {
    pause();
    if (frameAnimator != null) {
      frameAnimator.reset();
    }
    if (displayTime != 0) {
      if (videoPlayer != null) {
        videoPlayer.resetToStart();
      }
      resume();
    }
  }

  /**
   * Called from resume, revealMedia and onMediaLoaded, so whichever event satisfies the last
   * condition starts the timer. For example, a photo resumed before its download finishes waits
   * here, and onMediaLoaded then starts it.
   */
  private void startMediaTimerIfReady() {
    if (!paused && mediaLoaded  && displayTime != 0) {
      logWaitEvent(FlashEvents.FLASH_MEDIA_VIEWED);
      startTimer();
      markViewed();
    }
  }

  private void startTimer() {
    if (frameAnimator == null) {
      frameAnimator = new FrameAnimator(this, displayTime);
    }

    frameAnimator.start(true);
  }

  /**
   * wait_time is the current clock reading minus the last resume stamp; for example, resumed at
   * 1000 ms and logged at 1800 ms gives 800.
   */
  private void logWaitEvent(AnalyticsEvent wait) {
    viewEndTime = clock.now();
    analytics.logEvent(
        wait,
        new ImmutableMap.Builder()
        .put("media_id", message.getMediaUrl())
        .put("network_type", Integer.toString(NetworkState.getNetworkType()))
        .put("channel", SyncMessageEncoder.enumName(Channel.class, message.getChannel()))
        .put("wait_time", Long.toString(viewEndTime - viewStartTime))
        .put("should_preload", Boolean.toString(appSettings.shouldPreload()))
        .build());
  }

  /**
   * Decodes only the dimensions; a zero or negative width or height marks the file as invalid.
   */
  private static boolean isValidImage(File photoFile) {
    ImageSize sizes = DrawableBitmaps.decodeDimensions(photoFile.getAbsolutePath());
    if (sizes.width <= 0 || sizes.height <= 0) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * logMediaViewed runs after the path setter has recorded mediaSize, but before mediaLoaded is
   * set.
   */
  final void onMediaLoaded() {
    logMediaViewed();
    mediaLoaded = true;
    ViewAnimations.fadeOut(loader);
    startMediaTimerIfReady();
    // Save appears only once the media is loaded, because saveToGallery needs filePath.
    if (isOwnStory()) {
      saveButton.setVisibility(VISIBLE);
      saveButton.setOnClickListener(saveListener);
    }
    // Screenshot tracking starts only for loaded media; onDetachedFromWindow clears it again.
    screenshotObserver.trackMessage(message);
  }

  /** Posts the media details of the first item once its media is loaded. */
  private void logMediaViewed() {
    if (index == 0) {
      EventBus.getDefault().post(new KeyedMapEvent(message.getMediaUrl(), new ImmutableMap.Builder<String, String>()
          .put("media_id", message.getMediaUrl())
          .put("media_type", message.getType() == 2
              ? MediaType.PHOTO.value : MediaType.VIDEO.value)
          .put("network_type", Integer.toString(NetworkState.getNetworkType()))
          .put("channel", SyncMessageEncoder.enumName(Channel.class, message.getChannel()))
          .put("media_size", Long.toString(mediaSize))));
    }
  }

  @Override
  public final void onProgress(float value) {
    progressBar.setProgress(value);
  }

  @Override
  public final void onFinished() {
    // When the timer runs out, the listener gets isLast to choose where to navigate.
    listener.onNavigateBack(isLast);
  }

  private boolean isOwnStory() {
    return isFromCurrentUser() && message.getChannel() == 1;
  }

  private boolean isPublicStory() {
    return isFromCurrentUser() && message.getChannel() == 3;
  }

  /**
   * Compares the sender with connectivityMonitor's user id, so the sender must be non-null.
   */
  private boolean isFromCurrentUser() {
    return message.getSender().equals(connectivityMonitor.getUserId());
  }

  public MediaViewerListener getMediaViewerListener() {
    return listener;
  }

  public final void hideProgress() {
    progressBar.setVisibility(GONE);
  }

  /**
   * Rebuilds the bar for the new list with segment 0 current; MediaPagerAdapter calls it after
   * swapping in pending items.
   */
  public final void updateSegments(List<MessageItem> items) {
    initProgressBar(0, items);
  }

  private void loadMedia() {
    ResponseCallback callback = new ResponseCallback() {
      private void setLoadedPath(String path) {
        try {
          filePath = path;
          // Types other than 2 and 3 set no media, but they still count as loaded.
          switch (message.getType()) {
            case 2:
              setPhotoPath(path);
              break;
            case 3:
              setVideoPath(path);
              break;
          }
          // Exceptions from the setters or from onMediaLoaded go to handleLoadError, so display
          // failures show the same toast as download failures.
          onMediaLoaded();
        } catch (Throwable t) {
          handleLoadError(t);
        }
      }

      @Override
      public void onSuccess(Object path) {
        setLoadedPath((String) path);
      }

      @Override
      protected void onFailure(Throwable throwable) {
        handleLoadError(throwable);
      }
    };
    // Registering under the message id lets cancelLoad stop this download on detach.
    authSession.track(
        message.getId(),
        downloadCoordinator.downloadAndGetPath(message.getMessage()),
        callback);
  }

  private void handleLoadError(Throwable t) {
    if (t instanceof CancellationException) {
      // Cancelled downloads are not reported
    } else {
      downloadLogger.logMessageFailure(
          FlashEvents.FLASH_MEDIA_VIEWER_FAILED_TO_LOAD,
          message.getMessage(),
          t);
      Toast.makeText(getContext(), StringResourceIds.media_fail, Toast.LENGTH_LONG).show();
    }
  }
}
