/*
 * A horizontal RecyclerView whose adapter position 0 is "no mask" and whose position n is the
 * (n-1)th mask of the store's default category. On first attach the MaskManager fills the store,
 * which reports back through the AssetListener methods that replace the adapter's list. A choice
 * reaches select either from the snap helper when scrolling settles or from a tap. The listener is
 * told only when the position really changes and the view is enabled. Snapping can be turned off
 * and comes back on with the next drag.
 */
package com.facebook.flash.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.DrawableResources;
import com.facebook.debug.log.Logger;
import com.facebook.flash.app.model.AssetCategory;
import com.facebook.flash.app.model.AssetListener;
import com.facebook.flash.app.model.AssetStore;
import com.facebook.flash.app.model.mask.MaskInstaller;
import com.facebook.flash.app.model.mask.MaskItem;
import com.facebook.flash.app.model.mask.MaskManager;
import com.facebook.flash.common.DisplayUtils;
import com.facebook.flash.common.FileStorage;
import com.facebook.inject.Injector;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The strip of masks over the bottom of the camera: "no mask" first, then a preview of each mask
 * the MaskManager lists (the packaged masks, which the MaskInstaller puts in place first). The
 * mask that settles in the middle of the strip, or that is tapped, is the chosen one, and the
 * listener hears of each change while the strip is enabled.
 */
public class MaskSelector extends RecyclerView implements AssetListener<MaskItem> {
    private static final String TAG = "MaskSelector";
    private static final String CATEGORY = "default";
    /**
     * Items are squares of this size with ITEM_MARGIN on each side; onSizeChanged uses both to let
     * the end items reach the middle.
     */
    private static final int ITEM_SIZE = DisplayUtils.dpToPx(64);
    private static final int ITEM_MARGIN = DisplayUtils.dpToPx(6);

    private MaskManager maskManager;
    private MaskInstaller maskInstaller;
    private ExecutorService backgroundExecutor;

    private final AssetStore<MaskItem> store = new AssetStore<>();
    private final LinearLayoutManager layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private MaskAdapter adapter;
    private OnMaskChangedListener listener;
    private boolean loaded;
    private boolean selectionEnabled = true;
    private boolean snapEnabled = true;
    /** The chosen position; 0 is no mask. */
    private int selectedPosition;

    /**
     * Sets the services that the constructor's Injector.inject supplies; if maskManager stays
     * null, the strip never loads.
     */
    static void inject(MaskSelector selector, MaskManager maskManager,
            MaskInstaller maskInstaller, ExecutorService backgroundExecutor) {
        selector.maskManager = maskManager;
        selector.maskInstaller = maskInstaller;
        selector.backgroundExecutor = backgroundExecutor;
    }

    public MaskSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection comes first in the constructor so the services are in place before the view is
        // attached.
        Injector.inject(MaskSelector.class, this);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        adapter = new MaskAdapter();
        setAdapter(adapter);
        // Snapping starts on; setSnapEnabled detaches the helper by attaching it to null.
        snapHelper.attachToRecyclerView(this);
        setClipToPadding(false);
        // The store reports its loads to this view; releaseAdapter removes the link.
        store.setListener(this);
    }

    public final void setOnMaskChangedListener(OnMaskChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The list loads once; the installer puts the packaged masks in place when this version
        // has not yet done so, and then refreshes the list.
        if (!loaded && maskManager != null) {
            loaded = true;
            // When the store reports a load, onAssetsLoaded pulls this category into the adapter.
            maskManager.loadAssetsFor(CATEGORY, store);
            // Extraction runs on the background executor, off the UI thread.
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    maskInstaller.extractIfNeeded(false);
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding half a width less half an item on each side lets the first and last item reach
        // the middle.
        int side = Math.max(0, (w - ITEM_SIZE) / 2 - ITEM_MARGIN);
        setPadding(side, getPaddingTop(), side, getPaddingBottom());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled strip is INVISIBLE, not GONE, so it keeps its space; while disabled, select
        // still moves the highlight but does not tell the listener.
        setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Whether the chosen mask is shown as chosen.
     */
    public final void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
        // A full rebind, so the highlight is redrawn on every item.
        adapter.notifyDataSetChanged();
    }

    /**
     * Off, the strip stays where it is until it is next dragged, so reopening it keeps the mask.
     */
    public final void setSnapEnabled(boolean enabled) {
        snapEnabled = enabled;
        // With the helper detached, a fling no longer snaps; onScrollStateChanged reattaches it on
        // the next drag.
        snapHelper.attachToRecyclerView(enabled ? this : null);
    }

    /**
     * Back to "no mask", without telling the listener.
     */
    public final void resetScroll() {
        // Any motion is stopped before the position is reset.
        stopScroll();
        // select is bypassed here, which is why the listener is not told.
        selectedPosition = 0;
        scrollToPosition(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Ends the gesture the strip was given; idle snaps it to the nearest mask.
     */
    public final void setScrollState(int state) {
        // Only the idle state does anything; any other state passed in is ignored.
        if (state == SCROLL_STATE_IDLE) {
            stopScroll();
            if (snapEnabled) {
                View view = snapHelper.findSnapView(layoutManager);
                if (view != null) {
                    // The array holds the x and y distances that bring the nearest item to the
                    // snap point; when the smooth scroll ends, the idle state selects that item.
                    int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
                    smoothScrollBy(distance[0], distance[1]);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Reattaching on the first drag is what undoes setSnapEnabled(false).
        if (state == SCROLL_STATE_DRAGGING && !snapEnabled) {
            setSnapEnabled(true);
        } else if (state == SCROLL_STATE_IDLE && snapEnabled) {
            View view = snapHelper.findSnapView(layoutManager);
            if (view != null) {
                // getChildAdapterPosition can return NO_POSITION, which select ignores.
                select(getChildAdapterPosition(view));
            }
        }
    }

    public final void releaseAdapter() {
        // Unhooks the store and the adapter so later loads no longer reach this view.
        store.setListener(null);
        setAdapter(null);
    }

    final void select(int position) {
        // Settling again on the current position does not notify again.
        if (position == NO_POSITION || position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        adapter.notifyDataSetChanged();
        if (isEnabled() && listener != null) {
            // getMask(0) is null, so choosing the first item tells the listener null.
            listener.onMaskChanged(adapter.getMask(position));
        }
    }

    final void onItemClicked(int position) {
        // The tapped mask is chosen at once and brought to the middle.
        select(position);
        // Offset 0 lines the item's margin edge up with the padded start, which the side padding
        // places in the middle.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public final void onCategoriesLoaded(List<AssetCategory> newCategories) {
    }

    @Override
    public final void onAssetsLoaded() {
        // Replaces the list with this category's masks; setMasks keeps the current choice where it
        // can.
        adapter.setMasks(store.getAssets(CATEGORY));
    }

    @Override
    public final void onCleared() {
        // Clearing empties the list, so the choice goes back to "no mask" without telling the
        // listener.
        adapter.setMasks(new ArrayList<MaskItem>());
    }

    /**
     * A path starting with FileStorage.FILE_PREFIX is decoded from disk after the prefix is
     * stripped; any other path is opened as an app asset. Any exception is logged and gives null,
     * as does an undecodable image, so the item shows no picture.
     */
    static Bitmap loadPreview(Context context, String path) {
        try {
            if (path.startsWith(FileStorage.FILE_PREFIX)) {
                return BitmapFactory.decodeFile(path.substring(FileStorage.FILE_PREFIX.length()));
            }
            InputStream in = context.getAssets().open(path);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The close is in finally, so the asset stream is closed even when decoding
                // throws.
                in.close();
            }
        } catch (Exception e) {
            Logger.logException(TAG, "loadPreview", e);
            return null;
        }
    }

    private static final class MaskHolder extends ViewHolder {
        MaskHolder(ImageView view) {
            super(view);
        }
    }

    private final class MaskAdapter extends Adapter<MaskHolder> {
        private final List<MaskItem> masks = new ArrayList<>();

        final void setMasks(List<MaskItem> newMasks) {
            // Read before the list is cleared, because getMask indexes the old list.
            MaskItem selected = getMask(selectedPosition);
            masks.clear();
            masks.addAll(newMasks);
            // The chosen mask keeps its place in the new list, or the choice goes back to none.
            int index = selected == null ? -1 : masks.indexOf(selected);
            // If position 3 (index 2) was chosen and that mask is now at index 0, the choice
            // becomes position 1; if the mask is gone, it becomes 0. indexOf relies on MaskItem's
            // equals.
            selectedPosition = index < 0 ? 0 : index + 1;
            notifyDataSetChanged();
        }

        final MaskItem getMask(int position) {
            // With two masks, positions 1 and 2 map to indexes 0 and 1, while 0 and 3 give null.
            return position <= 0 || position > masks.size() ? null : masks.get(position - 1);
        }

        @Override
        public int getItemCount() {
            // One more than the masks, for the "no mask" item at position 0.
            return masks.size() + 1;
        }

        @Override
        public MaskHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ITEM_SIZE, ITEM_SIZE);
            params.setMargins(ITEM_MARGIN, 0, ITEM_MARGIN, 0);
            view.setLayoutParams(params);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final MaskHolder holder = new MaskHolder(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because holders are reused; NO_POSITION,
                    // given while changes are pending, is ignored.
                    int position = holder.getAdapterPosition();
                    if (position != NO_POSITION) {
                        onItemClicked(position);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(MaskHolder holder, int position) {
            ImageView view = (ImageView) holder.itemView;
            MaskItem mask = getMask(position);
            if (mask == null) {
                view.setImageResource(DrawableResources.ic_camera_maskclose_36);
                view.setContentDescription(null);
            } else {
                // The preview is decoded on every bind, on the thread doing the binding; a null
                // bitmap leaves the item empty.
                view.setImageBitmap(loadPreview(getContext(), mask.getPreviewPath()));
                view.setContentDescription(mask.getTitle());
            }
            // The highlight shows only when selection is enabled and this is the chosen position;
            // 0 removes the background.
            view.setBackgroundResource(selectionEnabled && position == selectedPosition
                    ? DrawableResources.mask_button : 0);
        }
    }
}
