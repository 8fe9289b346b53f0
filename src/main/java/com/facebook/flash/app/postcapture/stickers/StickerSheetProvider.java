/*
 * Members injector for StickerSheet: it fetches the model cache from PostCaptureModule2, using
 * this injector, and passes it to StickerSheet.injectDependencies.
 */
package com.facebook.flash.app.postcapture.stickers;

import com.facebook.flash.app.postcapture.PostCaptureModule2;
import com.facebook.inject.MembersInjector;

public final class StickerSheetProvider extends MembersInjector
{
  @Override
  public final void injectMembers(Object paramObject)
  {
    StickerSheet localStickerSheet = (StickerSheet)paramObject;
    StickerSheet.injectDependencies(localStickerSheet, PostCaptureModule2.provideModelCache(this));
  }

  @Override
  public final boolean equals(Object paramObject)
  {
    boolean bool = false;
    // Any two instances of this class compare equal; null and other types compare unequal.
    if ((paramObject != null) && ((paramObject instanceof StickerSheetProvider)))
      bool = true;
    return bool;
  }
}
