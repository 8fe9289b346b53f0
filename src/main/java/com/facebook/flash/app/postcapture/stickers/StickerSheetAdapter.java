/*
 * Feeds the sticker sheet. It shows three fixed rows (a location sticker with no location, the
 * digital clock and a divider), then one cell per sticker from the default category. The
 * constructor starts loading through the loader into its own AssetStore. When categories arrive
 * and are not empty, the default assets are requested, and onAssetsLoaded swaps in the new list
 * and redraws. Each sticker cell is a StickerDraweeView or a StickerImageView, chosen by the
 * sticker's kind.
 */
package com.facebook.flash.app.postcapture.stickers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.LayoutIds;
import com.facebook.flash.app.model.AssetCategory;
import com.facebook.flash.app.model.AssetListener;
import com.facebook.flash.app.model.AssetStore;
import com.facebook.flash.app.model.stickers.StickerItem;
import com.facebook.flash.app.model.stickers.StickerLoader;
import com.google.common.collect.ImmutableList;

import java.util.List;

public final class StickerSheetAdapter extends RecyclerView.Adapter<StickerViewHolder>
    implements AssetListener<StickerItem> {

  private Context context;
  /**
   * Empty until onAssetsLoaded, so the sheet first shows only the three fixed rows.
   */
  private List<StickerItem> stickers = ImmutableList.of();
  private AssetStore<StickerItem> stickerModel;
  private StickerLoader loader;


  public StickerSheetAdapter(Context context, StickerLoader stickerLoader) {
    this.context = context;
    this.loader = stickerLoader;
    stickerModel = new AssetStore<StickerItem>();
    // The listener is set before loadAll so that callbacks raised during loading reach this
    // adapter.
    stickerModel.setListener(this);
    stickerLoader.loadAll(stickerModel);
  }

  @Override
  public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createViewHolder(viewType);
  }

  private StickerViewHolder createViewHolder(int viewType) {
    return new StickerViewHolder(createView(viewType));
  }

  private View createView(int viewType) {
    View view;
    switch (viewType) {
      case 0:
        view = new LocationStickerView(context, null);
        break;
      case 1:
        view = new DigitalTimeStickerView(context);
        break;
      case 2:
        view = LayoutInflater.from(context).inflate(LayoutIds.divider_layout, null, false);
        break;
      case 3:
        view = new StickerDraweeView(context);
        break;
      case 4:
        view = new StickerImageView(context);
        break;
      default:
        throw new IllegalArgumentException("viewtype: " + viewType + " is not valid");
    }
    return view;
  }

  @Override
  public int getItemViewType(int position) {
    // View types 0 to 2 equal the fixed positions. Example: position 4 reads stickers[1]; kind 0
    // gives type 3, and any other kind gives type 4.
    if (position < 3) {
      return position;
    }
    StickerItem item = stickers.get(position - 3);
    return item.getKind() == 0 ? 3 : 4;
  }

  @Override
  public void onBindViewHolder(StickerViewHolder holder, int position) {
    bindHolder(holder, position);
  }

  private void bindHolder(StickerViewHolder holder, int position) {
    int viewType = holder.getItemViewType();
    // Only sticker cells are bound, since the fixed rows need no data. Sticker views must
    // implement StickerReceiver for this cast.
    if (viewType == 3 || viewType == 4) {
      StickerReceiver receiver = (StickerReceiver) holder.itemView;
      receiver.setSticker(stickers.get(position - 3));
    }
  }

  @Override
  public int getItemCount() {
    // Always three more than the sticker count, for example 8 with five stickers.
    return stickers.size() + 3;
  }

  @Override
  public void onAssetsLoaded() {
    stickers = this.stickerModel.getAssets("default");
    notifyDataSetChanged();
  }

  @Override
  public void onCategoriesLoaded(List<AssetCategory> categories) {
    // notifyDataSetChanged runs even when no categories came back.
    if (!categories.isEmpty()) {
      loader.loadAssetsFor("default", stickerModel);
    }
    notifyDataSetChanged();
  }

  @Override
  public void onCleared() {
  }
}
