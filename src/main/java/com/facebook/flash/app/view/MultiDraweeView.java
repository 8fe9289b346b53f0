/*
 * Shows one bitmap per drawee controller. Each bitmap is loaded on a shared background thread and
 * placed into a drawable slot made in advance for that controller. setDraweeControllers swaps in
 * the new controller list and a fresh slot array together, then queues one fetch for each
 * controller that has a URI. Every fetch posts its result back to the main thread.
 * getNumDraweeControllers and getDrawable reflect the latest call at once, even before any picture
 * arrives.
 */
package com.facebook.flash.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.facebook.debug.log.Logger;
import com.facebook.drawee.c.a_2;
import com.facebook.drawee.h.a.b_2;
import com.google.common.collect.ImmutableList;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A view that shows several pictures at once: each drawee controller set on it loads its picture
 * through the image pipeline. Each controller has its drawable from the start, as a drawee
 * hierarchy's top drawable; it draws nothing until its picture has loaded.
 */
public class MultiDraweeView extends View {
  /**
   * Static and single-threaded, so fetches from every instance run one at a time, in the order
   * they were queued.
   */
  private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();
  private final Handler main = new Handler(Looper.getMainLooper());
  private ImmutableList<? extends a_2> controllers = ImmutableList.of();
  private Drawable[] drawables = new Drawable[0];

  public MultiDraweeView(Context context) {
    super(context);
  }

  public void setDraweeControllers(ImmutableList<? extends a_2> newControllers) {
    controllers = newControllers;
    final Drawable[] loaded = new Drawable[newControllers.size()];
    for (int i = 0; i < loaded.length; i++) {
      // Each slot starts as an empty InsetDrawable, so getDrawable returns non-null for every
      // index at once; a controller whose URI is null keeps its empty slot for good.
      loaded[i] = new InsetDrawable(null, 0);
    }
    drawables = loaded;
    final Context context = getContext().getApplicationContext();
    for (int i = 0; i < newControllers.size(); i++) {
      final int index = i;
      final a_2 controller = newControllers.get(i);
      final Uri uri = controller.getUri();
      if (uri == null) {
        continue;
      }
      LOADER.execute(new Runnable() {
        @Override
        public void run() {
          Bitmap bitmap = null;
          try {
            bitmap = b_2.b().fetch(context, uri);
          } catch (Exception e) {
            // A failed fetch is logged and leaves result null, so the posted step changes nothing.
            Logger.logException("MultiDraweeView", "load " + uri, e);
          }
          final Bitmap result = bitmap;
          main.post(new Runnable() {
            @Override
            public void run() {
              // Only the controllers still set may fill their slot.
              if (drawables == loaded && result != null) {
                ((InsetDrawable) loaded[index])
                    .setDrawable(new BitmapDrawable(getResources(), result));
                // Runs on the main thread, after the slot holds the bitmap and before the redraw
                // is requested.
                controller.onPictureLoaded(result);
                invalidate();
              }
            }
          });
        }
      });
    }
  }

  public int getNumDraweeControllers() {
    return controllers.size();
  }

  public Drawable getDrawable(int i) {
    // An index at or past the slot count gives null; a negative index reaches the array and
    // throws.
    return i < drawables.length ? drawables[i] : null;
  }
}
