package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.drawee.d.a_2;
import com.facebook.drawee.h.a.b_2;
import com.facebook.imagepipeline.f.h;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small replacement for the outside image library's base image view: an ImageView with a
 * hierarchy whose placeholder it shows while it has no picture. A controller set on it loads its
 * picture through the image pipeline off the main thread, shows it and tells its listener.
 */
public class DraweeView extends ImageView {
  /**
   * A hierarchy exists from construction, so getHierarchy never returns null in this stub; in
   * Fresco's DraweeView, getHierarchy fails when no hierarchy has been set.
   */
  private a_2 hierarchy = new a_2();
  private boolean hasPicture;
  private com.facebook.drawee.c.a_2 controller;
  private static ExecutorService controllerLoader;

  public DraweeView(Context context) {
    super(context);
  }

  public DraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DraweeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public a_2 getHierarchy() {
    return hierarchy;
  }

  /** Sets the hierarchy; its placeholder shows at once when the view has no picture. */
  public void setHierarchy(a_2 hierarchy) {
    this.hierarchy = hierarchy;
    if (!hasPicture) {
      super.setImageDrawable(hierarchy.getPlaceholder());
    }
  }

  /** Shows the picture, or the placeholder when the picture is null. */
  protected final void showPicture(Drawable picture) {
    hasPicture = picture != null;
    super.setImageDrawable(picture != null ? picture : hierarchy.getPlaceholder());
  }

  public com.facebook.drawee.c.a_2 getController() {
    return controller;
  }

  /** Shows the controller's picture; a later controller wins over one still loading. */
  public void setController(final com.facebook.drawee.c.a_2 newController) {
    if (newController == controller) {
      return;
    }
    // This stub starts loading here at once, whether or not the view is attached to a window; in
    // Fresco the view loads nothing itself, and the controller fetches only once the view is
    // attached.
    controller = newController;
    final Uri uri = newController == null ? null : newController.getUri();
    if (uri == null) {
      showPicture(null);
      return;
    }
    synchronized (DraweeView.class) {
      if (controllerLoader == null) {
        controllerLoader = Executors.newFixedThreadPool(2);
      }
    }
    loadPicture(controllerLoader, uri, bitmap -> {
      if (controller == newController) {
        showControllerPicture(newController, bitmap);
      }
    });
  }

  /** Takes a picture that loadPicture loaded, or null, on the main thread. */
  interface PictureCallback {
    void onPicture(Bitmap picture);
  }

  /**
   * Loads the picture of uri through the image pipeline: a cached one at once, another on the
   * loader; the callback gets it (null when it can't be loaded) on the main thread.
   */
  final void loadPicture(ExecutorService loader, final Uri uri, final PictureCallback callback) {
    final h pipeline = b_2.b();
    Bitmap cached = pipeline.getCached(uri);
    if (cached != null) {
      callback.onPicture(cached);
      return;
    }
    final Context context = getContext().getApplicationContext();
    final Handler main = new Handler(Looper.getMainLooper());
    final String tag = getClass().getSimpleName();
    loader.execute(new Runnable() {
      @Override
      public void run() {
        Bitmap loaded = null;
        try {
          loaded = pipeline.fetch(context, uri);
        } catch (Exception e) {
          Log.w(tag, "Can't load " + uri, e);
        }
        final Bitmap bitmap = loaded;
        main.post(new Runnable() {
          @Override
          public void run() {
            callback.onPicture(bitmap);
          }
        });
      }
    });
  }

  private void showControllerPicture(com.facebook.drawee.c.a_2 shown, Bitmap bitmap) {
    showPicture(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    if (bitmap != null) {
      shown.onPictureLoaded(bitmap);
    }
  }
}
