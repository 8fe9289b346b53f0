/*
 * Turns an asset's handles into downloaded file paths. resolveAsset requests the asset's id and
 * optional thumbnail id through resolveHandle. resolveHandle turns each handle into a resolve URL
 * and queues a download task that is handed the future for that file path. The combined results
 * are checked on the background executor and built into a TemporaryAssetResource. All downloads
 * from one instance go through a single serial queue and share one progress listener.
 */
package com.facebook.flash.app.network.download;

import com.facebook.flash.app.config.ServerConfig;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.model.metadata.Asset;
import com.facebook.flash.app.settings.internal.config.ConfigSettings;
import com.facebook.flash.common.RequestParams;
import com.facebook.flash.service.network.NetworkExecutor;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.liulishuo.filedownloader.util.FileDownloadSerialQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.inject.Singleton;

/**
 * Resolves asset handles and queues download tasks for them.
 */
@Singleton
public class AssetDownloadNetworkRequestRunner {

  private static volatile AssetDownloadNetworkRequestRunner instance;

  static final String TAG = AssetDownloadNetworkRequestRunner.class.getSimpleName();

  /**
   * Runs the validation step of resolveAsset.
   */
  @BackgroundExecutor
  private ExecutorService executor;

  private NetworkExecutor networkExecutor;

  private ServerConfig settings;

  /**
   * FileDownloadSerialQueue starts its tasks one after another, so downloads for several assets on
   * this instance do not run in parallel.
   */
  private final FileDownloadSerialQueue downloadQueue = new FileDownloadSerialQueue();

  /**
   * The same listener is attached to every queued task.
   */
  private final DownloadTaskListener progressListener = new DownloadTaskListener();

  public AssetDownloadNetworkRequestRunner(Injector2 injector) {
    networkExecutor = FlashDownloaderModule.provideNetworkExecutor(injector);
    executor = FlashDownloaderModule.provideExecutorService(injector);
    settings = FlashDownloaderModule.provideServerConfig(injector);
  }

  /**
   * The returned future fails with AssetDownloadInvalidResultException when the main file is
   * missing, or when thumbnailId is set and its file is missing.
   */
  public final ListenableFuture<TemporaryAssetResource> resolveAsset(final Asset asset) {
    List<ListenableFuture<String>> futures = new ArrayList<>();

    futures.add(resolveHandle(asset.id));
    if (asset.thumbnailId != null) {
      futures.add(resolveHandle(asset.thumbnailId));
    }
    // successfulAsList turns each failed download into a null entry instead of failing the whole
    // list, so the checks below can tell which file failed. Example: the main file succeeds and
    // the thumbnail fails, giving [path, null], which throws the thumbnail error.
    ListenableFuture<List<String>> list = Futures.successfulAsList(futures);

    return Futures.transform(
        list,
        new Function() {
          @Override
          public Object apply(Object input) {
            // Index 0 is the main asset and index 1, when present, the thumbnail, following the
            // order in which the futures were added.
            List<String> files = (List<String>) input;
            if (files.isEmpty()) {
              throw new AssetDownloadInvalidResultException("Expecting at least one file path!");
            }
            if (files.get(0) == null) {
              throw new AssetDownloadInvalidResultException("Failed to download asset.");
            }
            TemporaryAssetResource$Builder builder = TemporaryAssetResource.newBuilder();
            builder.setName(asset.name);
            builder.setCompressedResourcePath(files.get(0));
            if (files.size() > 1) {
              if (files.get(1) == null) {
                throw new AssetDownloadInvalidResultException(
                    "Expecting thumbnail if it is defined in the manifest.");
              }
              builder.setThumbnailPath(files.get(1));
            }
            return builder.build();
          }
        },
        executor);
  }

  /**
   * Builds the shared instance from the application injector under the class lock. It returns the
   * current value when ScopeGuard.enter returns null.
   */
  public static final AssetDownloadNetworkRequestRunner getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (AssetDownloadNetworkRequestRunner.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance = new AssetDownloadNetworkRequestRunner(applicationInjector);
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  private ListenableFuture<String> resolveHandle(final String arHandle) {
    final SettableFuture<String> future = SettableFuture.create();
    ImmutableMap params = buildResolveParams(arHandle);

    // The built request is used only for its URL, which the queued download task fetches.
    String url = networkExecutor.buildRequest("resolve_everstore_handle", params).url().toString();
    // Nothing in this method sets the future; it goes to the task together with the handle and
    // URL.
    final FlashDownloadTask<String> task = new FlashDownloadTask(arHandle, url, future);
    task.setListener(progressListener);
    downloadQueue.enqueue(task);
    
    return future;
  }

  /**
   * Example for handle h: handles holding just h, capabilities from the config settings keys,
   * version "15", extension ".arfx", fbtype "10302" and use_redirect "true".
   */
  private static ImmutableMap<String, String> buildResolveParams(String arHandle) {
    ImmutableMap.Builder builder = RequestParams.withValues("handles", Arrays.asList(arHandle));
    RequestParams.putValues(
        "capabilities", ConfigSettings.getSettings().keySet(), builder);
    builder =
        builder
            .put("version", Integer.toString(15))
            .put("extension", ".arfx")
            .put("fbtype", Integer.toString(ARFX_TYPE_ID))
            .put("use_redirect", "true");
    return builder.build();
  }

  /**
   * Sent as the fbtype parameter of every resolve request.
   */
  private static final int ARFX_TYPE_ID = 10302;
}
