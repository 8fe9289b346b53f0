/*
 * Runs a one-shot batch of startup work on a background executor. onCreate triggers injection,
 * which fills the private fields through injectFields. Each onStartCommand then checks
 * networkStatus and either stops the service or queues runPrimaryTasks followed by
 * runSecondaryTasks as one Runnable. The started flag is the only mutable state besides the
 * injected fields, and it keeps repeated start commands from queuing the batch again until
 * onDestroy clears it. The platform calls onCreate before onStartCommand, so injection runs before
 * any start command is handled.
 */
package com.facebook.flash.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.app.chat.screenshot.ScreenshotObserver;
import com.facebook.flash.app.common.Profiler;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.AssetDownloader;
import com.facebook.flash.app.contacts.ContactUploader;
import com.facebook.flash.app.data.FlashDataManager;
import com.facebook.flash.app.data.ModelCache;
import com.facebook.flash.app.data.ThreadManager;
import com.facebook.flash.app.data.cache.ContactManager;
import com.facebook.flash.app.data.cache.EventManager;
import com.facebook.flash.app.data.cache.GroupManager;
import com.facebook.flash.app.media.upload.FlashUploadCoordinator;
import com.facebook.flash.app.model.mask.MaskInstaller;
import com.facebook.flash.app.network.download.AssetDownloadCoordinator;
import com.facebook.flash.app.network.download.MessageDownloadPrefetcher;
import com.facebook.flash.app.postcapture.send.MediaUploader;
import com.facebook.flash.app.storychannels.StoryChannelStore;
import com.facebook.flash.common.ConnectivityMonitor;
import com.facebook.flash.service.network.AssetsDownloader;
import com.facebook.flash.service.network.FileCleanup;
import com.facebook.flash.service.network.download.MediaDownloadManager;
import com.facebook.flash.service.network.download.MediaDownloadProgressListener;
import com.facebook.flash.service.scheduler.ScheduledJobs;
import com.facebook.inject.Injector;
import com.facebook.content.intent.ServiceStarter;

import java.util.concurrent.ExecutorService;

/**
 * Background service that, once started, kicks off the app's initialization and maintenance tasks
 * on a background executor.
 */
public class FlashService extends Service {

  static final String TAG = FlashService.class.getSimpleName();

  /**
   * Carries the same BackgroundExecutor qualifier that provideExecutor passes to getInstance in
   * its fallback path, so the batch is handed to this executor instead of running inside
   * onStartCommand.
   */
  @BackgroundExecutor
  private ExecutorService executor;

  private FlashDataManager userDataStore;

  private ThreadManager dataRepository;

  private ContactManager conversationStore;

  private GroupManager contactStore;

  private EventManager mediaStore;

  private ConnectivityMonitor networkStatus;
  
  private MediaDownloadManager mediaDownloadManager;
  
  private MediaUploader postCaptureSender;

  private FileCleanup fileCleanup;

  private ModelCache chatStore;

  private ScreenshotObserver chatCache;

  private FlashAnalyticsLogger analytics;

  private StoryChannelStore notificationManager;

  private ScheduledJobs scheduler;

  private MessageDownloadPrefetcher messagePrefetcher;

  private AssetDownloader featureFlags;

  private FlashUploadCoordinator uploadCoordinator;

  private MaskInstaller modelStore;
  
  private AssetDownloadCoordinator assetDownloadCoordinator;

  private AssetsDownloader assetsDownloader;

  private ContactUploader contactsSync;

  private boolean started;

  /**
   * Builds an explicit intent for this class from the application context and passes the caller's
   * context to ServiceStarter; a repeat start that reaches onStartCommand while the service is
   * alive queues no new work.
   */
  public static void start(Context ctx) {
    ServiceStarter.startService(new Intent(ctx.getApplicationContext(), FlashService.class), ctx);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    Profiler.cancelTimer("cold_start_time");
    // Has the members injector bound in FlashServiceConfigurator fill every field; onStartCommand
    // reads networkStatus and startBackgroundWork reads executor, so injection has to happen here
    // first.
    Injector.inject(FlashService.class, this);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // When offline the service stops and queues nothing, so started stays false and a later start
    // command with a connection still runs the batch.
    if (!networkStatus.isConnected()) {
      stopSelf();
      return Service.START_STICKY_COMPATIBILITY;
    }

    startBackgroundWork();
    return Service.START_STICKY;
  }

  /**
   * Runs the primary and secondary tasks once on the background executor.
   */
  private void startBackgroundWork() {
    if (!started) {
      // The flag is set before queuing, so a start command that arrives while the batch is still
      // running is ignored rather than queuing a duplicate.
      started = true;

      // One Runnable runs both groups, so secondary tasks start only after every primary call
      // returns, and an exception in the primary group skips the secondary group entirely.
      executor.execute(new Runnable() {
        @Override
        public final void run() {
          String tag = TAG;

          runPrimaryTasks();

          runSecondaryTasks();
        }
      });
    }
  }

  /**
   * As a static member of this class it may write the private fields, which lets
   * FlashServiceInjector fill them; the parameters are positional and that injector passes its
   * providers in this exact order, so any change here must be matched there.
   */
  static void injectFields(FlashService service, ExecutorService executor, FlashDataManager userDataStore,
      ThreadManager dataRepository, ContactManager conversationStore, GroupManager contactStore,
      EventManager mediaStore, ConnectivityMonitor networkStatus, MediaDownloadManager mediaDownloadManager,
      MediaUploader postCaptureSender, FileCleanup fileCleanup, ModelCache chatStore,
      ScreenshotObserver chatCache, FlashAnalyticsLogger analytics, StoryChannelStore notificationManager,
      ScheduledJobs scheduler, MessageDownloadPrefetcher messagePrefetcher, AssetDownloader featureFlags,
      FlashUploadCoordinator uploadCoordinator, MaskInstaller modelStore,
      AssetDownloadCoordinator assetDownloadCoordinator, AssetsDownloader assetsDownloader,
      ContactUploader contactsSync) {
    service.executor = executor;
    service.userDataStore = userDataStore;
    service.dataRepository = dataRepository;
    service.conversationStore = conversationStore;
    service.contactStore = contactStore;
    service.mediaStore = mediaStore;
    service.networkStatus = networkStatus;
    service.mediaDownloadManager = mediaDownloadManager;
    service.postCaptureSender = postCaptureSender;
    service.fileCleanup = fileCleanup;
    service.chatStore = chatStore;
    service.chatCache = chatCache;
    service.analytics = analytics;
    service.notificationManager = notificationManager;
    service.scheduler = scheduler;
    service.messagePrefetcher = messagePrefetcher;
    service.featureFlags = featureFlags;
    service.uploadCoordinator = uploadCoordinator;
    service.modelStore = modelStore;
    service.assetDownloadCoordinator = assetDownloadCoordinator;
    service.assetsDownloader = assetsDownloader;
    service.contactsSync = contactsSync;
  }

  /**
   * Runs the tasks started first by the service.
   */
  final void runPrimaryTasks() {
    messagePrefetcher.start();
    chatStore.init2();
    conversationStore.load();
    contactStore.start();
    userDataStore.startLoading();
    dataRepository.start();
    // The cast gives the null argument a declared type, so no progress listener is registered from
    // here.
    mediaDownloadManager.initialize((MediaDownloadProgressListener) null);
    chatCache.startObserving();

    scheduler.scheduleAll(getApplicationContext());
  }

  /**
   * Runs the tasks that follow the primary tasks.
   */
  final void runSecondaryTasks() {
    notificationManager.fetchIfStale();

    fileCleanup.deleteUnusedFiles();

    uploadCoordinator.resumeUploads();

    modelStore.extractIfNeeded(false);

    // Only one asset path runs per batch: the coordinator when featureFlags reports enabled,
    // otherwise AssetsDownloader; both are passed false.
    if (featureFlags.isEnabled()) {
      assetDownloadCoordinator.refresh(false);
    } else {
      assetsDownloader.downloadAssets(false);
    }

    // Contacts are only uploaded when the permission has been granted.
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
      // The permission is read on each batch rather than cached, so granting it later takes effect
      // the next time the batch runs.
      contactsSync.uploadContacts();
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    // No binding
    return null;
  }

  @Override
  public void onDestroy() {
    // Only the guard is reset; nothing here cancels work already queued on the executor, so a
    // running batch may continue after the service is destroyed.
    started = false;
    super.onDestroy();
  }
}
