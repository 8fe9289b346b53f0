/*
 * Loads masks from one debug asset source and can reload the last requested set on demand. Each
 * loadAssetsFor call records the store and key, so refresh can clear that store and load the same
 * key into it again. A single shared instance is built lazily from the application injector.
 */
package com.facebook.flash.app.model.mask;

import com.facebook.inject.Injector;
import com.facebook.inject.Injector2;
import com.facebook.inject.ScopeGuard;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.model.AssetLoader;
import com.facebook.flash.app.model.AssetSource;
import com.facebook.flash.app.model.AssetStore;
import com.facebook.flash.app.model.DebugAssetSource;
import com.facebook.flash.app.model.ModelModule;
import com.facebook.flash.common.ThreadUtils;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Keeps track of what masks are available in the application
 */
@javax.inject.Singleton
public class MaskManager extends AssetLoader<MaskItem> {
  private final ListeningExecutorService executor;
  private final ListeningExecutorService callbackExecutor;
  /**
   * Null until the first loadAssetsFor; refresh does nothing before that.
   */
  private AssetStore<MaskItem> source = null;
  private String currentName;
  private final DebugAssetSource<MaskItem> maskSource = new DebugAssetSource<MaskItem>("masks", new MaskFactory());

  private final Runnable refreshTask = new Runnable() {
    @Override
    public final void run() {
      applyRefresh();
    }
  };

  // Lazily constructed singleton
  private static volatile MaskManager instance;

  public MaskManager(@MainThread ListeningExecutorService executor,
      @BackgroundExecutor ListeningExecutorService callbackExecutor) {
    this.executor = executor;
    this.callbackExecutor = callbackExecutor;
  }

  public static final MaskManager getInstance(Injector2 injector) {
    // Double checked locking
    if (instance == null) {
      synchronized(MaskManager.class) {
        // When enter returns null, no instance is created here and the current field value,
        // possibly null, is returned.
        ScopeGuard g = ScopeGuard.enter(instance, injector);
        if (g != null) {
          try {
            // The executors come from the application injector, not from the injector passed in.
            Injector app = injector.getApplicationInjector();
            instance = new MaskManager(
                ModelModule.provideTaggedExecutor(app),
                ModelModule.provideExecutor(app));
          } finally {
            g.close();
          }
        }
      }
    }
    return instance;
  }

  @Override
  public final <C extends AssetStore<MaskItem>> void loadAssetsFor(String key, C out) {
    super.loadAssetsFor(key, out);
    // Recorded after the load starts; applyRefresh calls this again with the same values.
    this.source = out;
    this.currentName = key;
  }

  public final void refresh() {
    // Off the main thread the reload is posted to executor; on the main thread it runs at once.
    if (!ThreadUtils.isMainThread()) {
      executor.execute(refreshTask);
    } else {
      applyRefresh();
    }
  }

  final void applyRefresh() {
    if (source != null) {
      // Clearing first keeps old masks from piling up next to the reloaded ones.
      source.clear();
      loadAssetsFor(currentName, source);
    }
  }

  @Override
  protected final List<AssetSource<MaskItem>> getSources() {
    // A new single-element list on each call, always holding the same source.
    return ImmutableList.of(maskSource);
  }

  @Override
  protected final ListeningExecutorService getListeningExecutor() {
    return callbackExecutor;
  }

  @Override
  protected final ExecutorService getExecutorService() {
    return executor;
  }
}
