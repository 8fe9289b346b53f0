/*
 * Loads frame assets by setting up the generic AssetLoader with three sources and two executors.
 * The constructor fixes the source order: the instance from ProviderAssetSource.getInstance()
 * first, then a directory source and a debug source that both use the "frames" location and build
 * frames with one LocalFrameFactory. The loader base class reads the sources and executors through
 * the overridden getters below.
 */
package com.facebook.flash.app.model.frame;

import com.facebook.inject.Injector2;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.model.AssetLoader;
import com.facebook.flash.app.model.AssetSource;
import com.facebook.flash.app.model.DebugAssetSource;
import com.facebook.flash.app.model.DirectoryAssetSource;
import com.facebook.flash.app.model.ModelModule;
import com.facebook.flash.app.model.ProviderAssetSource;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Handles loading of frames.
 */
public class FrameManager extends AssetLoader<BaseFrame> {

  private final List<AssetSource<BaseFrame>> providers = new ArrayList<AssetSource<BaseFrame>>();

  private final ListeningExecutorService executor;
  private final ListeningExecutorService callbackExecutor;

  public FrameManager(@MainThread ListeningExecutorService executor,
      @BackgroundExecutor ListeningExecutorService callbackExecutor) {
    this.executor = executor;
    this.callbackExecutor = callbackExecutor;

    LocalFrameFactory factory = new LocalFrameFactory((byte) 0);
    providers.add(ProviderAssetSource.getInstance());
    // Both local sources share the single factory built above, so their frames are parsed the same
    // way.
    providers.add(new DirectoryAssetSource<BaseFrame>("frames", factory));
    providers.add(new DebugAssetSource<BaseFrame>("frames", factory));
  }

  public static final FrameManager create(Injector2 injector) {
    return new FrameManager(
        ModelModule.provideTaggedExecutor(injector),
        ModelModule.provideExecutor(injector));
  }

  @Override
  protected final List<AssetSource<BaseFrame>> getSources() {
    // Returns the live list, so the order set in the constructor is the order the loader sees.
    return providers;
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
