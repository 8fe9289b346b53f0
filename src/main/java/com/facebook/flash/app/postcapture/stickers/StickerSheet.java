/*
 * A four-column grid of stickers. The constructor injects the sticker loader, builds a
 * StickerSheetAdapter from it and sets up a grid in which each of the first three positions fills
 * a whole row: the location sticker, the clock and the divider. The adapter is set only while the
 * sheet is attached to a window and is cleared on detach.
 */
package com.facebook.flash.app.postcapture.stickers;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.facebook.flash.app.model.stickers.StickerLoader;
import com.facebook.flash.common.DisplayUtils;
import com.facebook.inject.Injector;

public class StickerSheet extends RecyclerView {
  /**
   * 8dp converted to pixels, computed once for the class.
   */
  final static int edgePadding = DisplayUtils.dpToPx(8);
  private StickerLoader stickerSource;
  private StickerSheetAdapter adapter;

  public StickerSheet(Context context, AttributeSet attrs) {
    super(context, attrs);
    Injector.inject(StickerSheet.class, this);
    // stickerSource must already be set here, because the adapter constructor calls loadAll on it
    // straight away.
    adapter = new StickerSheetAdapter(getContext(), stickerSource);

    // Four spans, vertical orientation (1), not reversed.
    GridLayoutManager layoutManager = new GridLayoutManager(context, 4, 1, false);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Example: positions 0 to 2 return 4 and each fills a row. Position 3 onward takes one
        // column, so four stickers fit per row.
        return position < 3 ? 4 : 1;
      }
    });
    setLayoutManager(layoutManager);
  }

  static void injectDependencies(StickerSheet sheet, StickerLoader stickerSource) {
    sheet.stickerSource = stickerSource;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    setAdapter(adapter);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    setAdapter(null);
  }
}
