/*
 * A view that hands drawing to an attached BaseFrame and registers itself as that frame's host.
 */
package com.facebook.flash.app.view.image;

import android.content.Context;
import android.graphics.Canvas;

import com.facebook.flash.app.model.frame.BaseFrame;
import com.facebook.flash.app.model.frame.FrameHost;
import com.facebook.flash.app.view.MultiDraweeView;

public final class FrameAssetView extends MultiDraweeView implements FrameHost {
  private BaseFrame frameAsset;

  public FrameAssetView(Context context) {
    super(context);
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    // Draws nothing until a frame is set.
    if (frameAsset != null) {
      frameAsset.drawFrame(canvas);
    }
  }

  public final void setFrameAsset(BaseFrame frameAsset) {
    // Passing the same frame again does nothing, so setHost runs once for each new frame.
    if (frameAsset != this.frameAsset) {
      this.frameAsset = frameAsset;
      frameAsset.setHost(this);
    }
  }
}
