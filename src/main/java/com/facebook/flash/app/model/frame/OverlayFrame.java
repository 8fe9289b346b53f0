/*
 * Draws a frame made of several image overlays, each placed by a gravity alignment and sized as a
 * fraction of the host width. paths[i], alignments[i] and scales[i] describe one overlay, and that
 * index is also the host's controller and drawable index. Attaching a host builds one controller
 * per path, and each controller's listener later sets its drawable's bounds and invalidates the
 * host.
 */
package com.facebook.flash.app.model.frame;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

public final class OverlayFrame extends BaseFrame {

  private final String[] paths;
  private final int[] alignments;
  private final Point[] positions;
  private final float[] scales;

  public OverlayFrame(
      final String id,
      final String name,
      final String version,
      final String preview,
      final String renderCycleTriggeringView,
      final String[] paths,
      final int[] alignments,
      final float[] scales,
      int position) {
    super(id, name, version, preview, renderCycleTriggeringView, null, position);
    // All three arrays must have the same length, otherwise checkState throws
    // IllegalStateException.
    Preconditions.checkState(paths != null && alignments.length == paths.length && scales.length == paths.length);
    this.paths = paths;
    this.alignments = alignments;
    this.positions = new Point[paths.length];
    this.scales = scales;
  }

  private int[] getSortOrder() {
    return alignments;
  }

  private float[] getScales() {
    return scales;
  }

  public final void setPosition(int i, int w, int h) {
    positions[i] = new Point(w, h);
  }

  @Override
  public final void setHost(final FrameHost host) {
    // The host must be stored before loadControllers, which reaches it through getHost().
    super.setHost(host);
    loadControllers();
  }

  @Override
  public final void drawFrame(final Canvas canvas) {
    int count = getHost().getNumDraweeControllers();
    for (int i = 0; i < count; i++) {
      Drawable d = getHost().getDrawable(i);
      if (d != null) {
        int alignment = getSortOrder()[i];
        float scale = getScales()[i];
        Rect r = d.getBounds();
        // Rescales so the overlay ends up scales[i] of the host width: host width 1000, bounds
        // width 500 and file scale 0.5 give scale 1.0 and a drawn width of 500, half the frame.
        scale = scale * getWidth() / r.width();
        int width = (int) (r.width() * scale);
        int height = (int) (r.height() * scale);
        // Offsets use the final drawn size, so a right-aligned 500-wide overlay in a 1000-wide
        // host starts at x 500.
        int x = horizontalOffset(width, alignment);
        int y = verticalOffset(height, alignment);
        // Saving and restoring the matrix keeps this overlay's translate and scale from carrying
        // over to the next one.
        int saved = canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.translate(x, y);
        canvas.scale(scale, scale);
        d.draw(canvas);
        canvas.restoreToCount(saved);
      }
    }
  }

  private void loadControllers() {
    com.facebook.drawee.c.a_2[] controllers = new com.facebook.drawee.c.a_2[paths.length];
    for (int i = 0; i < paths.length; i++) {
      // One controller per path, each given the listener bound to its own index so its callback
      // updates the matching drawable.
      controllers[i] = ((com.facebook.drawee.h.a.d) com.facebook.drawee.h.a.b_2.a()
          .a(paths[i]).a(createListener(i))).g();
    }
    getHost().setDraweeControllers(ImmutableList.copyOf(controllers));
  }

  private com.facebook.drawee.f.e createListener(final int i) {
    return new com.facebook.drawee.f.e() {
      @Override
      public void a(String id, Object info, Animatable animatable) {
        applyImageSize((com.facebook.imagepipeline.a.e) info);
      }

      private void applyImageSize(com.facebook.imagepipeline.a.e info) {
        if (info != null) {
          int w = info.f();
          int h = info.g();
          setPosition(i, w, h);
          // These bounds are what drawFrame divides by; invalidate then asks for a redraw that
          // uses them.
          getHost().getDrawable(i).setBounds(0, 0, w, h);
          getHost().invalidate();
        }
      }
    };
  }

  private int horizontalOffset(int width, int alignment) {
    // Left gives 0, right the leftover width, and anything else, center included, half the
    // leftover: host 1000 and width 400 give 300.
    switch (alignment & Gravity.HORIZONTAL_GRAVITY_MASK) {
      case Gravity.LEFT:
        return 0;
      case Gravity.RIGHT:
        return getWidth() - width;
      default:
        return (getWidth() - width) / 2;
    }
  }

  private int verticalOffset(int height, int alignment) {
    switch (alignment & Gravity.VERTICAL_GRAVITY_MASK) {
      case Gravity.TOP:
        return 0;
      case Gravity.BOTTOM:
        return getHeight() - height;
      default:
        return (getHeight() - height) / 2;
    }
  }
}
