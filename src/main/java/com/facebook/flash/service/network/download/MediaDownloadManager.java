/*
 * Tracks media downloads by queue number in an in-memory map that mirrors rows of a "downloads"
 * SQLite table, and runs each one as a DownloadTask on a thread pool whose work queue is a
 * DownloadQueue. enqueue reuses or assigns queue numbers, then asks the media cache to resolve
 * handles on a background executor. Cache hits complete their response futures at once. The other
 * handles get a temp path and a stored row, are resolved to URLs by a synchronous network call
 * with retry and backoff, and are then submitted to the pool. initialize must run first, and
 * enqueue forces it and blocks until it has run; it reloads stored rows, fails expired ones,
 * restarts the rest and seeds the queue-number counter. Regaining a usable network resumes stored
 * downloads, while logout marks unfinished states and empties the map.
 */
package com.facebook.flash.service.network.download;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import okhttp3.OkHttpClient;

import com.facebook.auth.listener.LogoutListener;
import com.facebook.common.time.Clock;
import com.facebook.debug.log.Logger;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.analytics.ReliabilityLogger;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.settings.internal.config.ConfigSettings;
import com.facebook.flash.common.AppSettings;
import com.facebook.flash.common.Channel2;
import com.facebook.flash.common.ConfigQualifier;
import com.facebook.flash.common.FileStorage;
import com.facebook.flash.common.PhoneNumberFormatter;
import com.facebook.flash.common.RequestParams;
import com.facebook.flash.service.database.DownloadsTable;
import com.facebook.flash.service.database.FlashDatabase;
import com.facebook.flash.service.network.FlashServiceNetworkModule;
import com.facebook.flash.service.network.MediaCache;
import com.facebook.flash.service.network.MediaCacheResolveMediaHandlesResponse;
import com.facebook.flash.service.network.MediaHandle;
import com.facebook.flash.service.network.MediaHandle.MediaHandleType;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.flash.service.network.NetworkState;
import com.facebook.http.protocol.ServiceException;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.mobileconfig.inject.ShadowConfigReader;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Singleton;

/**
 * Downloads media from Flash to local storage. Retries are automatic, also across
 * sessions.
 */
@Singleton
public class MediaDownloadManager implements LogoutListener {
  /**
   * Built lazily by getInstance; volatile so the unlocked null check in double-checked locking
   * sees a fully constructed object.
   */
  private static volatile MediaDownloadManager instance;

  static final String TAG = MediaDownloadManager.class.getSimpleName();

  /**
   * Registered by initialize. Because it passes a null state, only plain connectivity is checked:
   * any available network gives 0 and reloads stored rows with no progress listener.
   */
  private final NetworkState.Listener networkListener =
      new NetworkState.Listener() {
        @Override
        public void onNetworkStateChanged(boolean isNetworkAvailable) {
          int networkRequirement = getNetworkRequirement(null);
          // Resume downloads when we have proper network requirements for *anything*
          if (networkRequirement == 0) {
            resumeStoredDownloads(null);
          }
        }
      };

  final MediaCache mediaCache;
  final OkHttpClient config;
  private final FlashDatabase databaseHelper;
  private final NetworkState networkState;
  private final Clock clock;
  private final NetworkExecutor networkExecutor;
  private final AppSettings settings;
  private final ExecutorService backgroundExecutor;
  private final ServerConfig experiments;
  private ShadowConfigReader mobileConfig;

  final FlashAnalyticsLogger analyticsLogger;
  final ReliabilityLogger mediaLogger;

  /**
   * Also serves as the work queue of executor, so the order it keeps decides which DownloadTask
   * runs next; applyPriority hands re-prioritized states to its requeue.
   */
  final DownloadQueue taskQueue = new DownloadQueue();
  /**
   * Keyed by queue number. Although the map is concurrent, failDownload, findResponseFuture and
   * resumeStoredDownloads also lock on it so their read-check-remove sequences don't interleave.
   */
  final Map<Integer, DownloadState> downloadStates =
      new ConcurrentHashMap<Integer, DownloadState>();
  /**
   * Stays null until initialize has run, which is why enqueue waits for initialization before
   * calling getAndIncrement.
   */
  private AtomicInteger requestIdCounter;
  /**
   * Starts with one core thread and allows up to one per processor; extra threads that sit idle
   * end after one minute. Tasks are pulled from taskQueue.
   */
  ExecutorService executor =
      new ThreadPoolExecutor(
          1, Runtime.getRuntime().availableProcessors(), 1, TimeUnit.MINUTES, taskQueue);

  /**
   * Read without a lock as a fast path in initialize and enqueue; it is only set to true inside
   * synchronized(this), together with notifyAll.
   */
  private volatile boolean initialized = false;

  public MediaDownloadManager(
      @BackgroundExecutor ExecutorService backgroundExecutor,
      Clock clock,
      NetworkState networkState,
      @ConfigQualifier OkHttpClient config,
      FlashDatabase databaseHelper,
      MediaCache mediaCache,
      NetworkExecutor networkExecutor,
      AppSettings settings,
      FlashAnalyticsLogger analyticsLogger,
      ReliabilityLogger mediaLogger,
      ServerConfig experiments,
      ShadowConfigReader mobileConfig) {
    this.backgroundExecutor = backgroundExecutor;
    this.clock = clock;
    this.networkState = networkState;
    this.config = config;
    this.databaseHelper = databaseHelper;
    this.mediaCache = mediaCache;
    this.networkExecutor = networkExecutor;
    this.settings = settings;
    this.analyticsLogger = analyticsLogger;
    this.mediaLogger = mediaLogger;
    this.experiments = experiments;
    this.mobileConfig = mobileConfig;
  }

  /**
   * When ScopeGuard.enter returns null, no instance is built in this call and the current value of
   * instance, possibly null, is returned.
   */
  public static final MediaDownloadManager getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (MediaDownloadManager.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance =
                new MediaDownloadManager(
                    FlashServiceNetworkModule.provideExecutorService(applicationInjector),
                    FlashServiceNetworkModule.provideClock(applicationInjector),
                    FlashServiceNetworkModule.provideNetworkState(applicationInjector),
                    FlashServiceNetworkModule.provideHttpClient(applicationInjector),
                    FlashServiceNetworkModule.provideFlashDatabase(applicationInjector),
                    FlashServiceNetworkModule.provideMediaCache(applicationInjector),
                    FlashServiceNetworkModule.provideNetworkExecutor(applicationInjector),
                    FlashServiceNetworkModule.provideAppSettings(applicationInjector),
                    FlashServiceNetworkModule.provideFlashAnalyticsLogger(applicationInjector),
                    FlashServiceNetworkModule.provideReliabilityLogger(applicationInjector),
                    FlashServiceNetworkModule.provideServerConfig(applicationInjector),
                    FlashServiceNetworkModule.provideShadowConfigReader(applicationInjector));
          } finally {
            // In finally so the scope is always left, even when one of the providers throws.
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  /**
   * Initializes the downloader once: resumes stored downloads and starts listening for network
   * changes.
   */
  public final void initialize(MediaDownloadProgressListener listener) {
    // Fast path for the usual case; the second check under the lock handles two threads racing to
    // initialize.
    if (initialized) {
      return;
    }

    synchronized (this) {
      if (initialized) {
        return;
      }

      // The cache is readied before any stored download is restarted.
      mediaCache.ensureInitialized();
      // If resumeStoredDownloads throws, this stays -1 and numbering starts at 0. Otherwise the
      // result is at least 0, so numbering starts one past the highest stored queue number; for
      // example, stored maximum 7 gives 8.
      int maxQueueNumber = -1;
      try {
        maxQueueNumber = resumeStoredDownloads(listener);
      } catch (RuntimeException ignore) {
        // Continue with an empty queue when stored downloads can't be read
      } finally {
        // Done in finally so waiters in awaitInitialization are released even when an Error
        // escapes the resume.
        requestIdCounter = new AtomicInteger(maxQueueNumber + 1);
        initialized = true;
        notifyAll();
      }
    }

    // Only the call that actually initialized gets here, since every other call returns early, so
    // the listener is added once.
    networkState.addListener(networkListener);
  }

  /**
   * Submits initialize to the background executor and blocks on this object's monitor until some
   * thread sets initialized. Interrupts are swallowed and waiting continues, so the method returns
   * only after initialization.
   */
  private void awaitInitialization() {
    // Schedule initialization in the background
    backgroundExecutor.submit(
        new Runnable() {
          @Override
          public void run() {
            initialize(null);
          }
        });

    // Wait till it's done
    synchronized (this) {
      while (!initialized) {
        try {
          wait();
        } catch (InterruptedException ignore) {
        }
      }
    }
  }

  public ImmutableMap<Integer, DownloadState> getDownloadStates() {
    // A snapshot copy, so callers can't change the live map and later changes don't show through.
    return ImmutableMap.copyOf(downloadStates);
  }

  /**
   * Enqueues a batch of {@link DownloadState} into the downloader. The number of download states
   * should be the same as the number of media handles inside the request. The resultant queue
   * numbers for the states are returned in the array.
   *
   * If any state is already in the queue, then it will refresh its priority and copy over the queue
   * number.
   *
   * <b>Note:</b> Only one state can have the the priority of {@link
   * MediaDownloadPriority#VERY_HIGH}.
   *
   * @return the queue numbers for all the states in the same order as their corresponding media
   *     handles.
   */
  public final int[] enqueue(MediaDownloadRequest request) {
    int[] queueNumbers;

    if (!initialized) {
      Logger.warn(TAG, "Media downloader not initialized, doing it now");
      awaitInitialization();
    }

    DownloadState[] downloadStatesToEnqueue = request.downloadStates;
    queueNumbers = new int[downloadStatesToEnqueue.length];
    for (int i = 0; i < downloadStatesToEnqueue.length; i++) {
      DownloadState state = downloadStatesToEnqueue[i];
      // Each incoming state starts with no progress listener.
      state.progressListener = null;

      // Forget progress from a previous attempt
      state.downloadedBytes = 0;
      state.totalSizeBytes = 0;

      // Linear scan using DownloadState.equals. On a match the tracked object keeps its place in
      // the map and the incoming object is not stored; isReusedState later tells the two apart.
      for (DownloadState existing : downloadStates.values()) {
        if (existing.equals(state)) {
          int existingId = existing.queueNumber;
          updatePriority(new int[] {existingId}, request.priority);
          queueNumbers[i] = existingId;
          break;
        }
      }
      // The new array is zero-filled, so 0 here means no tracked state matched. For example, with
      // the counter at 8 and no match, the state gets queue number 8 and the counter moves to 9.
      if (queueNumbers[i] == 0) {
        // generate new qid
        int nqid = requestIdCounter.getAndIncrement();
        queueNumbers[i] = nqid;
        state.queueNumber = nqid;
        // Stored before handles are resolved, so the asynchronous callback can look the state up
        // by number.
        downloadStates.put(nqid, downloadStatesToEnqueue[i]);
      }
    }

    // Resolve handles
    resolveHandles(request, queueNumbers);

    return queueNumbers;
  }

  @Override
  public final void onLogout() {
    // Statuses are set before the map is emptied; afterwards no state is reachable through the
    // map.
    cancelUnfinished();
    clearStates();
  }

  // Sets status 32 on all unfinished states, without touching the database
  private void cancelUnfinished() {
    for (DownloadState state : downloadStates.values()) {
      if (state != null && !state.isTerminal()) {
        state.setStatus(32);
      }
    }
  }

  // Drops all download states
  private void clearStates() {
    // Only memory is emptied; rows in the downloads table remain and are loaded again by the next
    // resumeStoredDownloads.
    downloadStates.clear();
  }

  /**
   * Both outcomes go to handleResolvedHandles on the background executor; a failed cache lookup
   * passes a null response, so every handle is treated as uncached.
   */
  private void resolveHandles(
      final MediaDownloadRequest request, final int[] originalQueueNumbers) {

    ListenableFuture<MediaCacheResolveMediaHandlesResponse> fileFuture =
        mediaCache.resolveMediaHandles(request, originalQueueNumbers);
    Futures.addCallback(
        fileFuture,
        new FutureCallback<MediaCacheResolveMediaHandlesResponse>() {
          @Override
          public void onSuccess(MediaCacheResolveMediaHandlesResponse response) {
            handleResolvedHandles(request, response, originalQueueNumbers);
          }

          @Override
          public void onFailure(Throwable t) {
            handleResolvedHandles(request, null, originalQueueNumbers);
          }
        },
        backgroundExecutor);
  }

  /**
   * Runs on the background executor and may block for a long time, since it calls the network
   * synchronously and sleeps between retries.
   */
  final void handleResolvedHandles(
      MediaDownloadRequest request,
      MediaCacheResolveMediaHandlesResponse response,
      int[] originalQueueNumbers) {
    int qidIndex = 0;
    int[] queueNumbers;
    MediaHandle[] handles;

    // Checked here rather than in enqueue, so a VERY_HIGH request with several handles already has
    // queue numbers and stored map entries when this throws.
    Preconditions.checkArgument(
        request.priority != MediaDownloadPriority.VERY_HIGH || originalQueueNumbers.length == 1,
        "Only one request can have priority VERY_HIGH");

    if (response != null) {
      // Complete the futures of cache hits
      File[] filesArray = response.getCachedFiles();
      for (int qid : response.getCachedQueueNumbers()) {
        SettableFuture<MediaDownloadResponse> future =
            findResponseFuture(qid);
        // Assumes getCachedFiles is in the same order as getCachedQueueNumbers; qidIndex advances
        // for every qid, so a missing future does not shift the pairing.
        File cachedFile = filesArray[qidIndex++];
        if (future != null) {
          future.set(new MediaDownloadResponse(cachedFile.getAbsolutePath()));
        }
      }
      new CachedQueueMarker(this);
      // checkStates only logs queue numbers that have no state.
      checkStates(response.getCachedQueueNumbers());

      // Resolve network handles
      handles = response.getUncachedMediaHandles();
      queueNumbers = response.getUncachedQueueNumbers();
    } else {
      // Everything from network
      handles = request.getMediaHandles();
      // Index-aligned with the request's handles because enqueue filled the array in the order of
      // request.downloadStates.
      queueNumbers = originalQueueNumbers;
    }

    // When every handle was a cache hit, both arrays are empty and nothing else happens.
    if (handles.length > 0) {
      // Persist a state for each handle that has to come from the network
      for (int i = 0; i < handles.length; i++) {
        int resp = queueNumbers[i];
        // A reused number belongs to an earlier request's state, which already has a row and a
        // task, so it gets no new temp path, row or analytics event.
        if (isReusedState(request, resp)) {
          continue;
        }
        String tempFilePath;
        try {
          // A failed temp path fails only this queue number; the rest of the batch continues.
          tempFilePath = FileStorage.newTempPath(request.fileExtension);
        } catch (IOException e) {
          failDownload(resp, new MediaDownloadFailedException(resp, e));
          continue;
        }

        DownloadState state = downloadStates.get(resp);
        if (state == null) {
          Logger.error(
              TAG,
              "Unexpected missing state, qid: %d",
              resp);
        } else {
          state.localFilepath = tempFilePath;
          state.preferredWidth = request.preferredWidth;
          state.preferredHeight = request.preferredHeight;
          // SQLiteDatabase.insert returns -1 on error, which the check below catches; the resolve
          // loop later skips states with a negative id.
          state.id = insertState(state);
          String cacheKey = toCacheKey(state.mediaHandle.toUri());
          analyticsLogger.logEvent(
              FlashEvents.FLASH_MEDIA_DOWNLOAD_REQUESTED,
              ImmutableMap.<String, String>builder().put("id", cacheKey).build());
          mediaLogger.startTransfer(cacheKey, state.channel);
          if (state.id < 0) {
            failDownload(
                resp,
                new MediaDownloadFailedException(
                    state.queueNumber, "Error inserting state"));
            analyticsLogger.logEvent(
                FlashEvents.FLASH_MEDIA_DOWNLOAD_FAILED,
                ImmutableMap.<String, String>builder().put("id", cacheKey).build());
            mediaLogger.markAborted(cacheKey, state.downloadedBytes);
          }
        }
      }

      // Retry resolving with a backoff
      int retl = 5;
      int rtime = 5000;
      RetryBackoff retryBackoff = new RetryBackoff(new DownloadLimits(retl, rtime));
      MediaDownloadResolveMediaHandlesResponse resolveResponse;
      boolean retry = true;
      while (retry) {
        try {
          // The whole uncached batch, reused numbers included, is resolved in one call, and a
          // returned response always has exactly one URL per handle.
          resolveResponse = resolveMediaHandles(
              request.getFileExtension(),
              request.getChannel(),
              request.getMediaHandleType(),
              queueNumbers,
              handles,
              request.getPreferredWidth(),
              request.getPreferredHeight());
          // Cleared as soon as the call returns, so the loop stops once the URLs have been
          // dispatched.
          retry = false;
          String[] urls = resolveResponse.getUrls();

          // Match up each resolved URL with its state
          for (int i = 0; i < urls.length; i++) {
            // urls[i] belongs to handles[i] and therefore to queueNumbers[i].
            int networkqid = queueNumbers[i];
            DownloadState state =
                downloadStates.get(networkqid);
            if (state == null || state.id < 0 || isReusedState(request, networkqid)) {
              continue;
            }

            // The resolved URL is stored in state.mimeType, and DownloadTask gets it through the
            // state object.
            state.mimeType = urls[i];

            executor.execute(new DownloadTask(this, state));
            if (state.priority == MediaDownloadPriority.VERY_HIGH) {
              // A VERY_HIGH download moves every other non-terminal state down to NORMAL.
              deprioritizeOthers(state);
            }
          }
        } catch (IOException ioe) {
          // Network-level failures retry the whole batch. Once retries run out, failDownloads
          // marks the states with status 4 and saves them, but unlike failDownload it neither
          // completes their futures nor removes them from the map.
          retry = attemptToRetry(retryBackoff);
          if (!retry) {
            failDownloads(
                response != null ? response.getUncachedQueueNumbers() : originalQueueNumbers, ioe);
          }
        } catch (MediaResolutionFailedException e) {
          // A resolution failure is not retried; every queue number of the batch, reused ones
          // included, is failed through failDownload.
          for (int id : queueNumbers) {
            failDownload(id, e);
          }
          retry = false;
        } catch (ExecutionException e) {
          retry = attemptToRetry(retryBackoff);
          if (!retry) {
            failDownloads(
                response != null ? response.getUncachedQueueNumbers() : originalQueueNumbers, e);
          }
        } catch (InterruptedException e) {
          retry = attemptToRetry(retryBackoff);
          if (!retry) {
            failDownloads(
                response != null ? response.getUncachedQueueNumbers() : originalQueueNumbers, e);
          }
        }
      }
    }
  }

  /**
   * Synchronous: the caller's thread waits for networkExecutor.fetchSync. A ServiceException and a
   * response whose URL count differs from the handle count both become
   * MediaResolutionFailedException.
   */
  final MediaDownloadResolveMediaHandlesResponse resolveMediaHandles(
      String extension,
      Channel2 channel2,
      MediaHandleType mediaHandleType,
      int[] queueNumbers,
      MediaHandle[] handles,
      int preferredWidth,
      int preferredHeight)
      throws IOException, ExecutionException, InterruptedException,
          MediaResolutionFailedException {
    final ResolveStartMarker startMarker = new ResolveStartMarker(this);
    checkStates(queueNumbers);

    MediaDownloadResolveMediaHandlesResponse resolveResponse;
    long start = clock.now();
    long waitTime = 0;
    try {
      try {
        resolveResponse =
            networkExecutor.fetchSync(
                resolveEndpoint(mediaHandleType),
                buildResolveParams(
                    mediaHandleType,
                    handles,
                    extension,
                    channel2,
                    preferredWidth,
                    preferredHeight),
                MediaDownloadResolveMediaHandlesResponse.class);
      } catch (ServiceException e) {
        throw new MediaResolutionFailedException(e);
      }
      // Measured only after fetchSync returns, so a ServiceException leaves waitTime at 0 for the
      // failure timer, while an invalid response carries the real wait.
      waitTime = clock.now() - start;
      analyticsLogger.logEvent(
          FlashEvents.FLASH_MEDIA_RESOLVE_IDS,
          ImmutableMap.<String, String>builder()
              .put("count", Integer.toString(handles.length))
              .put("wait_time", Long.toString(waitTime))
              .build());
      // For example, 3 handles with 2 URLs fail the whole batch, and the caller then fails all
      // three without retrying.
      if (resolveResponse == null
          || resolveResponse.getUrls() == null
          || resolveResponse.getUrls().length != handles.length) {
        throw new MediaResolutionFailedException(
            "Media resolution returned null or invalid response");
      }
    } catch (MediaResolutionFailedException e) {
      final ResolveFailureTimer failureTimer = new ResolveFailureTimer(this, waitTime);
      checkStates(queueNumbers);
      throw e;
    }

    final ResolveSuccessTimer successTimer = new ResolveSuccessTimer(this, waitTime);
    checkStates(queueNumbers);

    return resolveResponse;
  }

  /**
   * Holds the map lock for the whole sequence. The state is removed from the map only when a
   * non-canceled future exists to receive the exception; otherwise the state stays tracked with
   * its new status.
   */
  void failDownload(int queueNumber, Throwable cause) {
    synchronized (downloadStates) {
      DownloadState state =
          downloadStates.get(queueNumber);
      if (state == null) {
        return;
      }
      // setStatus reports whether the change was accepted, and the row is saved only in that case.
      if (state != null && state.setStatus(16)) {
        state.reason = 1;
        updateState(state);
      }
      if (state.progressListener != null) {
        MediaDownloadProgressListener listener = state.progressListener;
        MediaHandle handle = state.mediaHandle;
      }
      // findResponseFuture locks the same map; Java monitors are reentrant, so this nested lock
      // doesn't block.
      SettableFuture<MediaDownloadResponse> future = findResponseFuture(queueNumber);
      if (future != null) {
        future.setException(cause);
        downloadStates.remove(queueNumber);
      }
    }
  }

  /**
   * Runs without the map lock. Missing states are skipped, and each found state is marked, given
   * reason 1 and saved.
   */
  private void failDownloads(int[] queueNumbers, Throwable cause) {
    for (int i = 0; i < queueNumbers.length; i++) {
      DownloadState state = downloadStates.get(queueNumbers[i]);
      if (state == null) {
        continue;
      }
      state.setStatus(4);
      state.reason = 1;
      updateState(state);
      if (state.progressListener != null) {
        MediaDownloadProgressListener listener = state.progressListener;
        MediaHandle handle = state.mediaHandle;
      }
    }
  }

  /**
   * Collects every non-terminal state except the given one, saves them as NORMAL and requeues
   * them, then lets each refresh its priority through refreshPriorityDeferred.
   */
  private void deprioritizeOthers(DownloadState state) {
    List<DownloadState> besides = new ArrayList<DownloadState>();
    for (DownloadState s : downloadStates.values()) {
      if (!s.isTerminal() && !s.equals(state)) {
        besides.add(s);
      }
    }
    applyPriority(besides, MediaDownloadPriority.NORMAL);
    for (DownloadState others : besides) {
      others.refreshPriorityDeferred();
    }
  }

  /**
   * Sleeps on the calling thread. An interrupted sleep just ends the wait early, and the result is
   * still whatever canRetry returned.
   */
  private static boolean attemptToRetry(RetryBackoff backoff) {
    boolean retry = backoff.canRetry();
    if (retry) {
      try {
        int backoffDuration = backoff.nextDelay();
        Thread.sleep(backoffDuration);
      } catch (InterruptedException e) {
        // Retry right away when the wait is interrupted
      }
    }
    return retry;
  }

  /**
   * Maps a handle type to its resolve endpoint; any type other than EVERSTORE and FBID throws
   * IllegalStateException.
   */
  private static String resolveEndpoint(MediaHandleType handleType) {
    switch (handleType) {
      case EVERSTORE:
        return "resolve_everstore_handle";
      case FBID:
        return "resolve_media_id";
      default:
        throw new IllegalStateException("Invalid handle type: " + handleType);
    }
  }

  /**
   * Builds the request parameters. EVERSTORE sends handles, capabilities taken from the config
   * settings keys, a version, the extension and the numeric channel id; FBID sends media ids, the
   * extension and the channel name.
   */
  private ImmutableMap<String, String> buildResolveParams(
      MediaHandleType handleType,
      MediaHandle[] handles,
      String fileExtension,
      Channel2 channel,
      int preferredWidth,
      int preferredHeight) {
    List<String> params =
        MediaHandle.toValues(Arrays.asList(handles), handleType);
    switch (handleType) {
      case EVERSTORE:
        ImmutableMap.Builder<String, String> builder =
            RequestParams.withList("handles", params);
        RequestParams.addList("capabilities", ConfigSettings.getSettings().keySet(), builder);
        builder.put("version", Integer.toString(15))
            .put("extension", fileExtension)
            .put("fbtype", Integer.toString(channel.channelId));
        return builder.build();
      case FBID:
        ImmutableMap.Builder<String, String> fbIdBuilder =
            RequestParams.withList("media_ids", params).put("extension", fileExtension).put(
                "channel", channel.channelName);
        // Width and height are sent only when the config flag is on and both are nonzero; for
        // example, 640 by 0 sends neither.
        if (mobileConfig.getBoolean(PreferredResolutionConfig.preferredResolutionEnabled)
            && preferredWidth != 0
            && preferredHeight != 0) {
          fbIdBuilder.put("width", Integer.toString(preferredWidth));
          fbIdBuilder.put("height", Integer.toString(preferredHeight));
        }
        return fbIdBuilder.build();
      default:
        throw new IllegalStateException("Invalid handle type: " + handleType);
    }
  }

  // Returns 0 when downloads may run on the current network, otherwise 2 or 3
  int getNetworkRequirement(DownloadState state) {
    // Only a non-null state whose priority value is below NORMAL's, with mobile data downloads
    // off, needs Wi-Fi: Wi-Fi gives 0, another network gives 3 and no network gives 2. Every other
    // case gives 2 without a network and 0 with one.
    if (state != null
        && state.priority.value < MediaDownloadPriority.NORMAL.value
        && !settings.isMobileDataDownloadAllowed()) {
      if (!NetworkState.isWifi()) {
        return NetworkState.isNetworkAvailable() ? 3 : 2;
      }
    } else if (!NetworkState.isNetworkAvailable()) {
      return 2;
    }
    return 0;
  }

  /**
   * Created and modified times are set to the same clock reading. If the insert throws,
   * endTransaction runs without setTransactionSuccessful, so the transaction is rolled back.
   */
  private long insertState(DownloadState state) {
    long id = 0;
    SQLiteDatabase db = databaseHelper.getDatabase();
    db.beginTransaction();
    try {
      state.createdTimestamp = clock.now();
      state.lastModifiedTimestamp = state.createdTimestamp;
      id = db.insert("downloads", null, state.toContentValues());
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    return id;
  }

  /**
   * Matches the row by state.id, refreshes the modified time and returns the number of rows
   * changed; a state that was never inserted, or whose id is -1, changes 0 rows.
   */
  final int updateState(final DownloadState state) {
    int rowsUpdated = 0;
    final SQLiteDatabase db = databaseHelper.getDatabase();
    db.beginTransaction();
    try {
      state.lastModifiedTimestamp = clock.now();
      rowsUpdated = db.update("downloads",
          state.toContentValues(), "_id=?",
          new String[] {String.valueOf(state.id)});
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    return rowsUpdated;
  }

  /**
   * Returns the response future for the given queue number. If the future doesn't exist, it will
   * create an exceptional ListenableFuture that throws a failed exception.
   */
  public final ListenableFuture<MediaDownloadResponse> getResponseFuture(int queueNumber) {
    // Both an unknown queue number and a state without a non-canceled future produce an
    // immediately failed future.
    ListenableFuture<MediaDownloadResponse> future =
        findResponseFuture(queueNumber);
    return future == null ? Futures.<MediaDownloadResponse>immediateFailedFuture(new MediaDownloadFailedException(queueNumber, "Download not scheduled or failed.")) : future;
  }

  /**
   * Updates the priority for a list of queue numbers.
   *
   * <b>Note:</b> Only one queue number can have the the priority of {@link
   * MediaDownloadPriority#VERY_HIGH}.
   */
  private void updatePriority(
      final int[] queueNumbers,
      final MediaDownloadPriority priority) {
    // The VERY_HIGH rule is checked before anything is scheduled, on the caller's thread.
    Preconditions.checkArgument(
        priority != MediaDownloadPriority.VERY_HIGH || queueNumbers.length == 1,
        "Only one request can have priority VERY_HIGH");
    final List<DownloadState> list = new ArrayList<DownloadState>();

    for (int i = 0; i < queueNumbers.length; i++) {
      int queueNumber = queueNumbers[i];
      // Zero and unknown queue numbers are skipped; unknown ones are also logged.
      if (queueNumber == 0) {
        continue;
      }

      DownloadState entry = downloadStates.get(queueNumber);

      if (entry == null) {
        Logger.error(
            TAG,
            "Update priority requested for invalid request (%d)",
            queueNumber);
        continue;
      }

      // States already at the requested priority are left out, so they are neither saved again nor
      // restarted below even if they failed.
      if (entry.priority != priority) {
        list.add(entry);
      }
    }

    // The saving, requeueing and restarting happen later on the background executor, not in the
    // caller.
    backgroundExecutor.execute(
        new Runnable() {
          @Override
          public void run() {
            applyPriority(list, priority);

            // Make sure all priority updates are reflected in the database before enqueueing
            for (DownloadState entry : list) {
              // A failed entry is reset to status 1 and saved before its new task is queued, so
              // the stored row matches what is running.
              if (entry.isFailed()) {
                entry.setStatus(1);
                updateState(entry);
                executor.execute(new DownloadTask(MediaDownloadManager.this, entry));
              }
            }
            // Runs even when the list is empty, which happens when the state was already
            // VERY_HIGH.
            if (priority == MediaDownloadPriority.VERY_HIGH) {
              deprioritizeOthers(downloadStates.get(queueNumbers[0]));
            }
          }
        });
  }

  @Override
  public String toString() {
    // Header row followed by one line per tracked state, each produced by DownloadState.toString.
    StringBuilder out = new StringBuilder();
    out.append("--- DOWNLOADS ---\n");
    out.append("id\tqid\tpri\tdBytes\ttBytes\tstatus\treason\n");
    for (DownloadState e : downloadStates.values()) {
      out.append(e.toString() + "\n");
    }
    out.append("-----------------");
    return out.toString();
  }

  /**
   * Returns null when no state is tracked, or whatever getNonCanceledReponseFuture returns for a
   * tracked one, which callers also check for null.
   */
  SettableFuture<MediaDownloadResponse> findResponseFuture(
      int queueNumber) {
    synchronized (downloadStates) {
      DownloadState entry = downloadStates.get(queueNumber);
      return entry == null ? null : entry.getNonCanceledReponseFuture();
    }
  }

  /**
   * Called both by initialize and by the network listener. It returns the highest queue number
   * among unexpired rows, or 0 when there are none; the cursor is closed after the map lock is
   * released.
   */
  private int resumeStoredDownloads(MediaDownloadProgressListener listener) {
    // Load all stored downloads
    Cursor cursor =
        new MediaDownloadQuery()
            .matchAllStatuses()
            .query(databaseHelper.getDatabase(), DownloadsTable.columnNames);
    int maxQueueNumber = 0;
    synchronized (downloadStates) {
      while (cursor.moveToNext()) {
        DownloadState ticket = DownloadState.fromCursor(cursor);
        int ticketId = ticket.queueNumber;
        // A row is expired when its age reaches 86400000 clock units; for example, one created at
        // 1000 counts as expired at 86401000. Expired rows are logged as failed and skipped.
        if (clock.now() - ticket.createdTimestamp
            >= 86400000L) {
          // Fail downloads that were created more than a day ago
          if (ticket.setStatus(16)) {
            ticket.reason = 1;
            updateState(ticket);
          }

          String cacheKey = toCacheKey(ticket.mediaHandle.toUri());
          analyticsLogger.logEvent(
              FlashEvents.FLASH_MEDIA_DOWNLOAD_FAILED,
              ImmutableMap.<String, String>builder().put("id", cacheKey).build());
          mediaLogger.markAborted(cacheKey, ticket.downloadedBytes);

          if (ticket.progressListener != null) {
            MediaDownloadProgressListener progressListener = ticket.progressListener;
            MediaHandle handle = ticket.mediaHandle;
            int reason = ticket.reason;
            new MediaDownloadFailedException(ticketId, "Duration exceeded");
          }
          continue;
        }

        // Only unexpired rows count toward the maximum that seeds the queue-number counter.
        maxQueueNumber = ticketId > maxQueueNumber ? ticketId : maxQueueNumber;
        // True when the map has no entry for this number, as on first start or after logout
        // cleared the map.
        boolean usedAsPlaceholder = !downloadStates.containsKey(ticketId);
        if (usedAsPlaceholder) {
          ticket.progressListener = listener;
          downloadStates.put(ticketId, ticket);
        } else {
          // An in-memory state takes precedence over its stored row, so a state that is already
          // running keeps its object and progress listener.
          ticket = downloadStates.get(ticketId);
        }
        // Newly added states and failed in-memory ones are set to status 1, saved and restarted;
        // other tracked states are left as they are.
        if (usedAsPlaceholder || ticket.isFailed()) {
          ticket.setStatus(1);
          updateState(ticket);
          executor.execute(new DownloadTask(this, ticket));
        }
      }
    }
    cursor.close();

    return maxQueueNumber;
  }

  // Stores the new priority of each state and reorders the download queue
  private void applyPriority(
      List<DownloadState> downloadTickets, MediaDownloadPriority priority) {
    // Each state is saved with its new priority before the queue is reordered.
    for (DownloadState state : downloadTickets) {
      state.priority = priority;
      updateState(state);
    }
    taskQueue.requeue(downloadTickets.toArray(new DownloadState[0]));
  }

  /**
   * Only missing entries produce output, through Logger.error; states that are present are read
   * without any further effect.
   */
  private void checkStates(int[] queueNumbers) {
    for (int i : queueNumbers) {
      DownloadState state = downloadStates.get(i);
      if (state == null) {
        Logger.error(TAG, "Unexpected missing state, qid: %d", i);
        continue;
      }
      if (state.progressListener != null) {
        MediaHandle handle = state.mediaHandle;
        MediaDownloadProgressListener listener = state.progressListener;
      }
    }
  }

  // True when the qid belongs to a state that was already tracked before this request
  private boolean isReusedState(MediaDownloadRequest request, int queueNumber) {
    // Compares by identity rather than equals: the number counts as reused when the tracked object
    // is not one of the request's own states. For example, if an incoming state equals tracked
    // state T with number 5, the map still holds T under 5, so 5 is reused.
    DownloadState tracked = downloadStates.get(queueNumber);
    if (tracked == null) {
      return false;
    }
    for (DownloadState s : request.downloadStates) {
      if (s == tracked) {
        return false;
      }
    }
    return true;
  }

  /**
   * The result keys both the analytics events and the reliability logger's transfer records.
   */
  static String toCacheKey(String uriBytes) {
    return PhoneNumberFormatter.format(uriBytes);
  }
}
