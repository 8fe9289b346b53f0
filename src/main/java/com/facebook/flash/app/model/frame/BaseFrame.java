package com.facebook.flash.app.model.frame;

import android.graphics.Canvas;

import com.facebook.flash.app.model.AssetItem;

/**
 * A frame draws onto a canvas through a host, which supplies its size and loaded drawables.
 */
public abstract class BaseFrame extends AssetItem {

  private FrameHost host;

  public BaseFrame(String key, String title, String path, String askUrl, String extraData,
      String tag, int position) {
    super(key, title, path, askUrl, extraData, tag, position);
  }

  /**
   * Size comes from the host, so setHost must be called before this or drawing; with no host these
   * throw.
   */
  public final int getWidth() {
    return host.getWidth();
  }

  public final int getHeight() {
    return host.getHeight();
  }

  // Can be overridden by implementation, in case they want to e.g. update view objects on the frame according to
  // the current state of the data
  public void onUpdate() {
  }

  public abstract void drawFrame(final Canvas canvas);

  public final FrameHost getHost() {
    return host;
  }

  public void setHost(final FrameHost host) {
    this.host = host;
  }

}
