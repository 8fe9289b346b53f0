/*
 * Hosts a swipeable pager of frames that loads its items asynchronously. initialize builds the
 * adapter and an AssetStore, registers the pager as the store's listener, and asks the injected
 * FrameManager to fill the store, so onAssetsLoaded later pushes the loaded frames into the
 * adapter and jumps to a computed page. release detaches the listener and adapter, and clearFrames
 * empties the store. getLoggingParams reads the frame on the current page to build analytics
 * parameters.
 */
package com.facebook.flash.app.postcapture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.facebook.flash.app.model.AssetCategory;
import com.facebook.flash.app.model.AssetListener;
import com.facebook.flash.app.model.AssetStore;
import com.facebook.flash.app.model.frame.BaseFrame;
import com.facebook.flash.app.model.frame.FrameManager;
import com.facebook.flash.app.postcapture.frames.FramesAdapter;
import com.facebook.flash.app.view.StatefulViewPager;
import com.facebook.inject.Injector;
import com.google.common.collect.ImmutableMap;

import java.util.List;

/** A swipeable pager of frames. */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FramesPager extends StatefulViewPager implements AssetListener<BaseFrame> {
  /**
   * Injected through setFrameStore when the constructor calls Injector.inject; initialize uses it,
   * so it must be set before that call.
   */
  private FrameManager frameStore;
  private FramesAdapter adapter;
  /**
   * Created in initialize, so it stays null until then; release and clearFrames check it for that
   * reason.
   */
  private AssetStore<BaseFrame> frameCache;

  public FramesPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    Injector.inject(FramesPager.class, this);
  }

  public final void initialize() {
    adapter = new FramesAdapter(getContext());
    frameCache = new AssetStore<BaseFrame>();
    // The listener is registered before loading starts, so a load that finishes at once still
    // reaches onAssetsLoaded.
    frameCache.setListener(this);
    frameStore.loadAssetsFor("default", frameCache);
    setAdapter(adapter);
  }

  public final void release() {
    if (frameCache != null) {
      frameCache.setListener(null);
      setAdapter(null);
    }
  }

  /**
   * Drops the loaded frames; the pager shows none until they load again.
   */
  public final void clearFrames() {
    if (frameCache != null) {
      frameCache.clear();
    }
  }

  @Override
  public final void onAssetsLoaded() {
    // Reads the same "default" key that initialize passed to loadAssetsFor.
    List<BaseFrame> frames = frameCache.getAssets("default");
    for (BaseFrame frame : frames) {
      frame.onUpdate();
    }
    adapter.setItems(frames);
    // Starts on a page far from index 0; with 3 frames this gives (3 + 1) * 100 = 400.
    int curPage = (frames.size() + 1) * 100;
    setCurrentPage(curPage, false);
  }

  @Override
  public final void onCategoriesLoaded(List<AssetCategory> assets) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void onCleared() {}

  private BaseFrame getFrameAt(int position) {
    FramesAdapter adapter = (FramesAdapter) getAdapter();
    return adapter.getItem(position);
  }

  /**
   * Returns the builder rather than a built map, so callers can add their own entries before
   * calling build.
   */
  public ImmutableMap.Builder<String, String> getLoggingParams() {
    BaseFrame frame = getFrameAt(getCurrentItem());
    ImmutableMap.Builder<String, String> params = ImmutableMap.builder();
    if (frame != null) {
      String url = frame.getUrl();
      // The URL and subtitle are added only when non-null, because ImmutableMap.Builder rejects
      // null values.
      if (url != null) {
        params.put("frame_uri", url);
      }
      String provider = frame.getSubtitle();
      if (provider != null) {
        params.put("frame_provider", provider);
      }
      params.put("frame_name", frame.getTitle());
      params.put("frame_category", frame.getThumbnailUrl());
    }
    return params;
  }

  static void setFrameStore(FramesPager fp, FrameManager store) {
    fp.frameStore = store;
  }
}
