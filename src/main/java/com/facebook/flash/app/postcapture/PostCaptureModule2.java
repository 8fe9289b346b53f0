/*
 * Resolves the post-capture dependencies. configure delegates its bindings to PostCaptureModule,
 * and each static provider reads BindingFlags.enabled on every call. When the flag is set, the
 * provider looks the object up by a BindingKeys constant; otherwise it asks the injector for the
 * class, with a MainThread or BackgroundExecutor qualifier for executors. Member injectors and
 * providers pass themselves as the Injector2. Results are cast to the return type, so a key bound
 * to another type fails with ClassCastException only at call time. Both paths must yield the same
 * type for behaviour to stay the same when the flag flips. Method names often differ from the type
 * returned, so go by the return type and key.
 */
package com.facebook.flash.app.postcapture;

import android.content.Context;

import com.facebook.staticdi.BindingFlags;
import com.facebook.staticdi.BindingKeys;
import com.facebook.staticdi.BindingLookup;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.SessionTracker;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.config.VideoStitcherConfig;
import com.facebook.flash.app.data.EmojiRepository;
import com.facebook.flash.app.data.ModelCache;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.app.errors.ErrorLogger;
import com.facebook.flash.app.invite.ShareTargetCache;
import com.facebook.flash.app.media.upload.FlashUploadCoordinator;
import com.facebook.flash.app.media.upload.job.scheduler.UploadJobScheduler;
import com.facebook.flash.app.model.frame.FrameManager;
import com.facebook.flash.app.model.stickers.StickerLoader;
import com.facebook.flash.app.postcapture.send.MediaUploader;
import com.facebook.flash.app.postcapture.send.SendAdapter;
import com.facebook.flash.app.postcapture.send.ShareSender;
import com.facebook.flash.app.profilepic.ProfilePicUpdater;
import com.facebook.flash.app.sound.SoundPlayer;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.AuthSession;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.omnistore.cache.MessageCache;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.KeyedLazy;
import com.facebook.inject.Injector2;
import com.facebook.inject.Lazy;
import com.facebook.inject.ModuleBase;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.concurrent.ExecutorService;

public class PostCaptureModule2
extends ModuleBase {

  @Override
  protected void configure() {
    // All bindings for this module come from PostCaptureModule's static configure, which is given
    // this module's binder.
    PostCaptureModule.configure(getBinder());
  }

  /**
   * Key AUTH_SESSION; passed to PostCaptureFragment.
   */
  public static final AuthSession provideAuthSession(Injector2 injector) {
    return (AuthSession) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.AUTH_SESSION,
        injector
      )
      : injector.getInstance(AuthSession.class));
  }

  /**
   * Returns a ProfilePicUpdater under key PROFILE_PIC_UPDATER; the fragment receives it.
   */
  public static final ProfilePicUpdater provideProfilePicHolder(Injector2 injector) {
    return (ProfilePicUpdater) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.PROFILE_PIC_UPDATER,
        injector
      )
      : injector.getInstance(ProfilePicUpdater.class));
  }

  /**
   * Key CONNECTIVITY_MONITOR; one of the fragment's dependencies.
   */
  public static final ConnectivityMonitor provideConnectivityMonitor(Injector2 injector) {
    return (ConnectivityMonitor) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.CONNECTIVITY_MONITOR,
        injector
      )
      : injector.getInstance(ConnectivityMonitor.class));
  }

  /**
   * Key FLASH_ANALYTICS_LOGGER; used for the fragment and for VideoStitchingStateManager's
   * analytics.
   */
  public static final FlashAnalyticsLogger provideAnalytics(Injector2 injector) {
    return (FlashAnalyticsLogger) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.FLASH_ANALYTICS_LOGGER,
        injector
      )
      : injector.getInstance(FlashAnalyticsLogger.class));
  }

  /**
   * Background-qualified listening executor under key BACKGROUND_LISTENING_EXECUTOR; the
   * fragment's second dependency.
   */
  public static final ListeningExecutorService provideBackgroundListeningExecutor(Injector2 injector) {
    return (ListeningExecutorService) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.BACKGROUND_LISTENING_EXECUTOR,
        injector
      )
      : injector.getInstance(ListeningExecutorService.class, BackgroundExecutor.class));
  }

  /**
   * Returns the MainThread-qualified ExecutorService under key MAIN_EXECUTOR, the fragment's first
   * dependency.
   */
  public static final ExecutorService provideIoExecutor(Injector2 injector) {
    return (ExecutorService) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.MAIN_EXECUTOR,
        injector
      )
      : injector.getInstance(ExecutorService.class, MainThread.class));
  }

  /**
   * Returns the SessionTracker under key SESSION_TRACKER; used by the fragment and by
   * MediaCanvasTrashView's injector.
   */
  public static final SessionTracker provideAnalyticsLogger(Injector2 injector) {
    return (SessionTracker) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.SESSION_TRACKER,
        injector
      )
      : injector.getInstance(SessionTracker.class));
  }

  /**
   * Returns the FrameManager under key FRAME_MANAGER, which FramesPager receives as its frame
   * store.
   */
  public static final FrameManager provideModelEditor(Injector2 injector) {
    return (FrameManager) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.FRAME_MANAGER,
        injector
      )
      : injector.getInstance(FrameManager.class));
  }

  /**
   * MainThread-qualified ListeningExecutorService under key MAIN_LISTENING_EXECUTOR.
   */
  public static final ListeningExecutorService provideScheduledExecutor(Injector2 injector) {
    return (ListeningExecutorService) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.MAIN_LISTENING_EXECUTOR,
        injector
      )
      : injector.getInstance(ListeningExecutorService.class, MainThread.class));
  }

  /**
   * Returns the SendAdapter under key SEND_ADAPTER.
   */
  public static final SendAdapter provideSendController(Injector2 injector) {
    return (SendAdapter) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.SEND_ADAPTER,
        injector
      )
      : injector.getInstance(SendAdapter.class));
  }

  /**
   * Returns the StoryChannelStore under key STORY_CHANNEL_STORE.
   */
  public static final StoryChannelStore provideUploadHelper(Injector2 injector) {
    return (StoryChannelStore) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.STORY_CHANNEL_STORE,
        injector
      )
      : injector.getInstance(StoryChannelStore.class));
  }

  /**
   * Key CONTEXT; the lookup path yields whatever Context is bound under it.
   */
  public static final Context provideContext(Injector2 injector) {
    return (Context) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.CONTEXT,
        injector
      )
      : injector.getInstance(Context.class));
  }

  /**
   * Returns the ModelCache under key MODEL_CACHE.
   */
  public static final ModelCache provideDataStore(Injector2 injector) {
    return (ModelCache) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.MODEL_CACHE,
        injector
      )
      : injector.getInstance(ModelCache.class));
  }

  /**
   * Returns the GroupManager under key GROUP_MANAGER.
   */
  public static final GroupManager provideDataStoreKeeper(Injector2 injector) {
    return (GroupManager) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.GROUP_MANAGER,
        injector
      )
      : injector.getInstance(GroupManager.class));
  }

  /**
   * Returns the ContactManager under key CONTACT_MANAGER.
   */
  public static final ContactManager provideDataCache(Injector2 injector) {
    return (ContactManager) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.CONTACT_MANAGER,
        injector
      )
      : injector.getInstance(ContactManager.class));
  }

  /**
   * Returns a Lazy rather than an instance, with no cast. When the flag is set this is a KeyedLazy
   * typed for ShareSender under key SHARE_CONFIG; otherwise it is the injector's Lazy for
   * ShareSender. Callers get a raw Lazy and must cast what it yields.
   */
  public static final Lazy provideSendLazy(Injector2 injector) {
    return BindingFlags.enabled
      ? new KeyedLazy<ShareSender>(
        BindingKeys.SHARE_CONFIG,
        injector
      )
      : injector.getLazy(ShareSender.class);
  }

  /**
   * Same shape as provideSendLazy, for MediaUploader under key MEDIA_UPLOADER.
   */
  public static final Lazy provideSendLazyAlt(Injector2 injector) {
    return BindingFlags.enabled
      ? new KeyedLazy<MediaUploader>(
        BindingKeys.MEDIA_UPLOADER,
        injector
      )
      : injector.getLazy(MediaUploader.class);
  }

  /**
   * Returns the StickerLoader under key STICKER_LOADER.
   */
  public static final StickerLoader provideModelCache(Injector2 injector) {
    return (StickerLoader) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.STICKER_LOADER,
        injector
      )
      : injector.getInstance(StickerLoader.class));
  }

  /**
   * Returns the NetworkExecutor class under key NETWORK_EXECUTOR, without any qualifier.
   */
  public static final NetworkExecutor provideNetworkExecutor(Injector2 injector) {
    return (NetworkExecutor) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.NETWORK_EXECUTOR,
        injector
      )
      : injector.getInstance(NetworkExecutor.class));
  }

  /**
   * Returns the ShareTargetCache under key SHARE_TARGET_CACHE.
   */
  public static final ShareTargetCache provideInviteController(Injector2 injector) {
    return (ShareTargetCache) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.SHARE_TARGET_CACHE,
        injector
      )
      : injector.getInstance(ShareTargetCache.class));
  }

  /**
   * Returns the EmojiRepository under key EMOJI_REPOSITORY.
   */
  public static final EmojiRepository provideDataRepository(Injector2 injector) {
    return (EmojiRepository) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.EMOJI_REPOSITORY,
        injector
      )
      : injector.getInstance(EmojiRepository.class));
  }

  /**
   * Returns the UploadJobScheduler under key UPLOAD_JOB_SCHEDULER.
   */
  public static final UploadJobScheduler provideUploadJobScheduler(Injector2 injector) {
    return (UploadJobScheduler) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.UPLOAD_JOB_SCHEDULER,
        injector
      )
      : injector.getInstance(UploadJobScheduler.class));
  }

  /**
   * Returns the FlashUploadCoordinator under key FLASH_UPLOAD_COORDINATOR.
   */
  public static final FlashUploadCoordinator provideUploadCoordinator(Injector2 injector) {
    return (FlashUploadCoordinator) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.FLASH_UPLOAD_COORDINATOR,
        injector
      )
      : injector.getInstance(FlashUploadCoordinator.class));
  }

  /**
   * Returns the MessageCache under key MESSAGE_CACHE.
   */
  public static final MessageCache provideOmnistoreClient(Injector2 injector) {
    return (MessageCache) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.MESSAGE_CACHE,
        injector
      )
      : injector.getInstance(MessageCache.class));
  }

  /**
   * BackgroundExecutor-qualified ExecutorService under key BACKGROUND_EXECUTOR;
   * VideoStitchingStateManager runs its transcode and zip tasks on it.
   */
  public static final ExecutorService provideUploadExecutor(Injector2 injector) {
    return (ExecutorService) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.BACKGROUND_EXECUTOR,
        injector
      )
      : injector.getInstance(ExecutorService.class, BackgroundExecutor.class));
  }

  /**
   * Returns the ServerConfig under key SERVER_CONFIG, the fragment's last dependency.
   */
  public static final ServerConfig provideCaptureController(Injector2 injector) {
    return (ServerConfig) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.SERVER_CONFIG,
        injector
      )
      : injector.getInstance(ServerConfig.class));
  }

  /**
   * Returns the ErrorLogger under key ERROR_LOGGER, used by the fragment and by
   * VideoStitchingStateManager to report preparation failures.
   */
  public static final ErrorLogger provideStateTracker(Injector2 injector) {
    return (ErrorLogger) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.ERROR_LOGGER,
        injector
      )
      : injector.getInstance(ErrorLogger.class));
  }

  /**
   * Returns the ShadowConfigReader under key SHADOW_CONFIG_READER; a fragment dependency.
   */
  public static final ShadowConfigReader provideMobileConfig(Injector2 injector) {
    return (ShadowConfigReader) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.SHADOW_CONFIG_READER,
        injector
      )
      : injector.getInstance(ShadowConfigReader.class));
  }

  /**
   * Returns the FeatureFlags under key FEATURE_FLAGS; a fragment dependency.
   */
  public static final FeatureFlags provideFeatureFlags(Injector2 injector) {
    return (FeatureFlags) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.FEATURE_FLAGS,
        injector
      )
      : injector.getInstance(FeatureFlags.class));
  }

  /**
   * Returns the SoundPlayer under key SOUND_PLAYER to the fragment.
   */
  public static final SoundPlayer provideCanvasController(Injector2 injector) {
    return (SoundPlayer) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.SOUND_PLAYER,
        injector
      )
      : injector.getInstance(SoundPlayer.class));
  }

  /**
   * Returns the VideoStitcherConfig under key VIDEO_STITCHER_CONFIG.
   */
  public static final VideoStitcherConfig provideStateManager(Injector2 injector) {
    return (VideoStitcherConfig) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.VIDEO_STITCHER_CONFIG,
        injector
      )
      : injector.getInstance(VideoStitcherConfig.class));
  }

  /**
   * Returns a VideoStitchingStateManager under key VIDEO_STITCHING_STATE_MANAGER; passed to the
   * fragment.
   */
  public static final VideoStitchingStateManager provideLoggingHelper(Injector2 injector) {
    return (VideoStitchingStateManager) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.VIDEO_STITCHING_STATE_MANAGER,
        injector
      )
      : injector.getInstance(VideoStitchingStateManager.class));
  }

  /**
   * Key MEDIA_REPOSITORY, cast to the a_2 type; passed to the fragment.
   */
  public static final com.a.a.a.a.a.a_2 provideMediaRepository(Injector2 injector) {
    return (com.a.a.a.a.a.a_2) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.MEDIA_REPOSITORY,
        injector
      )
      : injector.getInstance(com.a.a.a.a.a.a_2.class));
  }

  /**
   * Returns the AppSettings under key APP_SETTINGS to the fragment.
   */
  public static final AppSettings provideSessionStore(Injector2 injector) {
    return (AppSettings) (BindingFlags.enabled
      ? BindingLookup.lookup(
        BindingKeys.APP_SETTINGS,
        injector
      )
      : injector.getInstance(AppSettings.class));
  }
}
