/*
 * Deletes cached mask and frame files that the current manifest no longer keeps. register arms a
 * subscription on the default EventBus. The first AppActivityEvent with state 1 disarms it, sweeps
 * masks, refreshes the mask store, then sweeps frames. Each sweep compares the files in the type's
 * assets directory with the manifest's entries, deletes the surplus through FileStorage and logs
 * how many names it removed.
 */
package com.facebook.flash.app.network.download;

import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.events.AppActivityEvent;
import com.facebook.flash.app.model.mask.MaskManager;
import com.facebook.flash.app.model.metadata.Asset;
import com.facebook.flash.app.model.metadata.AssetManifest;
import com.facebook.flash.common.FileStorage;
import com.facebook.flash.service.network.AssetType;
import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Singleton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Cleans up obsolete assets that not longer in the manifest. */
@Singleton
public class AssetDownloadDiskStorageCleaner {

  private static volatile AssetDownloadDiskStorageCleaner instance;

  private final String TAG = AssetDownloadDiskStorageCleaner.class.getSimpleName();

  private final MaskManager assetStore;

  /**
   * Can be called after every successful download: the isRegistered check keeps EventBus from
   * throwing for a subscriber that is already registered.
   */
  public final void register() {
    boolean registered = EventBus.getDefault().isRegistered(this);
    if (!registered) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * ASYNC mode runs this on an EventBus background thread, so file deletion stays off the posting
   * thread. States other than 1 are ignored.
   */
  @Subscribe(threadMode = ThreadMode.ASYNC)
  public void onAppActivityEvent(AppActivityEvent event) {
    switch (event.state) {
      case 1:
        // Unregistering first makes the sweep run once per register call; the next successful
        // download arms it again.
        EventBus.getDefault().unregister(this);
        // Code 0 selects masks and code 2 selects frames. The mask store is refreshed between the
        // two sweeps.
        deleteStaleAssets(0);
        assetStore.refresh();
        deleteStaleAssets(2);
        break;
    }
  }

  /**
   * Acts only when more manifest-matched files are cached than the manifest counts as up to date.
   * Example: top is 2, cached files are {A, B, C, x}, and A, B, C match. After sorting, C at index
   * 2 is stale; A, B, C leave files and x remains, so {C, x} is deleted and num_all is 2. When top
   * is at least the match count, nothing is deleted, unmatched files included.
   */
  private void deleteStaleAssets(int assetType) {
    AssetType type = AssetDownloadHelpers.toAssetType(assetType);

    Set<String> files = AssetDownloadHelpers.listCachedFiles(type);
    List<Asset> locals = new ArrayList<>(AssetManifest.intersect(assetType, files.toArray(new String[0])));

    final int top = AssetManifest.getUpToDateAssets(assetType).size();
    if (top < locals.size()) {
      // The first top assets in Asset's natural order are kept; the rest become stale.
      Collections.sort(locals);

      Set<String> stale = new HashSet<>();
      for (int i = 0; i < locals.size(); i++) {
        Asset asset = locals.get(i);
        if (i >= top) {
          stale.add(asset.name);
        }
        // Every matched name leaves files, kept or not, so only unmatched names remain for the
        // next step.
        files.remove(asset.name);
      }
      // Also removes cached files that match no known asset.
      stale.addAll(files);
      analytics.logEvent(
          FlashEvents.FLASH_ASSET_DOWNLOAD_UNUSED_ASSETS_REMOVED,
          ImmutableMap.of(
              "num_all", String.valueOf(stale.size()),
              "type", String.valueOf(type.getAssetsDirName())));
      FileStorage.deleteNamed(stale, AssetDownloadHelpers.getAssetsDir(type));
    }
  }


  /**
   * Unlike the coordinator, this class takes its collaborators as arguments, so the provider and
   * getInstance each resolve them from FlashDownloaderModule.
   */
  public AssetDownloadDiskStorageCleaner(MaskManager assetStore, FlashAnalyticsLogger analytics) {
    this.assetStore = assetStore;
    this.analytics = analytics;
  }

  /**
   * Builds the shared instance from the application injector's mask store and analytics logger
   * under the class lock. It returns the current value when ScopeGuard.enter returns null.
   */
  public static final AssetDownloadDiskStorageCleaner getInstance(Injector2 injector) {
    if (instance == null) {
      synchronized (AssetDownloadDiskStorageCleaner.class) {
        ScopeGuard guard = ScopeGuard.enter(instance, injector);
        if (guard != null) {
          try {
            Injector applicationInjector = injector.getApplicationInjector();
            instance =
                new AssetDownloadDiskStorageCleaner(
                    FlashDownloaderModule.provideMaskManager(applicationInjector),
                    FlashDownloaderModule.provideAnalyticsLogger(applicationInjector));
          } finally {
            guard.exit();
          }
        }
      }
    }
    return instance;
  }

  private final FlashAnalyticsLogger analytics;
}
