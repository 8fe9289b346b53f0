/*
 * Loader for sticker items that supplies a single sticker source and two executors to the
 * AssetLoader base class through its overridden getters. The source is picked once at construction
 * based on platform version. The create factory pulls both executors from the injector.
 */
package com.facebook.flash.app.model.stickers;

import android.os.Build;

import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.concurrent.MainThread;
import com.facebook.flash.app.model.AssetLoader;
import com.facebook.flash.app.model.AssetSource;
import com.facebook.flash.app.model.DirectoryAssetSource;
import com.facebook.flash.app.model.ModelModule;
import com.facebook.inject.Injector2;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * This loader loads stickers of the {@link StickerItem} model.
 */
public class StickerLoader extends AssetLoader<StickerItem> {

  private final ListeningExecutorService executor;
  private final ListeningExecutorService callbackExecutor;
  /**
   * Holds exactly one source after construction; getSources returns this same list object, not a
   * copy.
   */
  private final List<AssetSource<StickerItem>> providers = new ArrayList<>();

  /**
   * The default constructor.
   *
   * @param executor The executor service used for loading sticker items.
   * @param callbackExecutor The background listening executor of the loader.
   */
  public StickerLoader(
      @MainThread final ListeningExecutorService executor,
      @BackgroundExecutor final ListeningExecutorService callbackExecutor) {
    this.executor = executor;
    this.callbackExecutor = callbackExecutor;
    // On Lollipop and newer the bundled emoji drawables are used; older versions read stickers
    // from a "stickers" directory through StickerItemFactory.
    this.providers.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
        new EmojiStickerSource() :
        new DirectoryAssetSource<>(
            "stickers",
            new StickerItemFactory())
    );
  }

  @Override
  protected final List<AssetSource<StickerItem>> getSources() {
    return this.providers;
  }

  @Override
  protected final ExecutorService getExecutorService() {
    return this.executor;
  }

  @Override
  protected final ListeningExecutorService getListeningExecutor() {
    return this.callbackExecutor;
  }

  public static final StickerLoader create(final Injector2 injector) {
    // The tagged executor becomes the main-thread executor and the plain one the background
    // listening executor, following the constructor's parameter order.
    return new StickerLoader(
        ModelModule.provideTaggedExecutor(injector),
        ModelModule.provideExecutor(injector));
  }
}
