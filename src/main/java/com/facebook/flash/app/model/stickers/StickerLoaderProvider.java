package com.facebook.flash.app.model.stickers;

import com.facebook.flash.app.model.ModelModule;
import com.facebook.inject.AutoProvider;

/**
 * A provider for {@link StickerLoader} injection.
 */
public final class StickerLoaderProvider extends AutoProvider {

  @Override
  public final Object get() {
    return createStickerLoader();
  }

  /**
   * Creates a new {@link StickerLoader} instance.
   *
   * @return the sticker loader
   */
  private StickerLoader createStickerLoader() {
    // Uses the same executor order as StickerLoader.create, so both paths build an identical
    // loader.
    return new StickerLoader(ModelModule.provideTaggedExecutor(this), ModelModule.provideExecutor(this));
  }
}
