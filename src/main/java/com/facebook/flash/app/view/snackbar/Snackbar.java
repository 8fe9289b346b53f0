/*
 * A horizontal bar with a text and two optional image buttons. SnackbarBuilder configures it, and
 * the injected SnackbarManager shows or hides it. The anchor and dependent views are held through
 * weak references, and cleared references are pruned when the list is read. On each layout it
 * moves the dependent views by its own height, upward unless its gravity is top. Bit 1 of flags
 * marks it persistent, and that bit decides how the manager displays it.
 */
package com.facebook.flash.app.view.snackbar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.app.view.navigation.SpringyButton;
import com.facebook.inject.Injector;
import com.google.common.collect.ImmutableList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Snackbar extends LinearLayout implements View.OnClickListener {
  private final SpringyButton leftButton;
  private final SpringyButton rightButton;
  private final TextView text;
  private WeakReference<ViewGroup> anchor;
  private SnackbarCallback callback;
  private int flags;
  private SnackbarManager manager;
  private int layoutGravity;
  private ArrayList<WeakReference<View>> dependentViews;  // Views shifted by the snackbar's height
                                                          // when it is laid out.

  static void setManager(Snackbar snackbar, SnackbarManager manager) {
    // SnackbarBinding calls this during injection. show and hide both go through manager, so
    // injection must run before either.
    snackbar.manager = manager;
  }

  public static SnackbarBuilder newBuilder(Context context) {
    return new SnackbarBuilder(context);
  }

  public Snackbar(Context context) {
    super(context);
    // Injection runs first in the constructor, so manager is set before any caller can reach show.
    Injector.inject(Snackbar.class, this);

    setOrientation(HORIZONTAL);
    setBackground(new ColorDrawable(0x66000000));

    // attachToRoot is true, so the inflated children become children of this LinearLayout before
    // findViewById runs.
    LayoutInflater.from(context).inflate(LayoutIds.snackbar, this, true);
    leftButton = (SpringyButton) findViewById(ViewIds.left_button);
    rightButton = (SpringyButton) findViewById(ViewIds.right_button);

    text = (TextView) findViewById(ViewIds.text);
  }

  void setAnchor(ViewGroup anchor) {
    this.anchor = new WeakReference<ViewGroup>(anchor);
  }

  ViewGroup getAnchor() {
    // Returns null when no anchor was set or the anchor has been garbage collected.
    if (anchor != null) {
      return anchor.get();
    } else {
      return null;
    }
  }

  void setText(int textResId) {
    this.text.setText(textResId);
  }

  void setDependentViews(View... views) {
    // The views are stored as weak references only. The list replaces any earlier one rather than
    // adding to it.
    dependentViews = new ArrayList<WeakReference<View>>(views.length);
    for (View view : views) {
      dependentViews.add(new WeakReference<View>(view));
    }
  }

  List<View> getDependentViews() {
    List<View> views;
    // Returns only live views and removes cleared references from the stored list while iterating.
    // When nothing was set, it returns an empty immutable list.
    if (dependentViews == null || dependentViews.size() == 0) {
      views = ImmutableList.of();
    } else {
      views = new ArrayList<View>();
      for (Iterator<WeakReference<View>> iter = dependentViews.iterator(); iter.hasNext();) {
        WeakReference<View> ref = iter.next();
        View view = ref.get();
        if (view != null) {
          views.add(view);
        } else {
          iter.remove();
        }
      }
    }

    return views;
  }

  void setText(String s) {
    this.text.setText(s);
  }

  void setLeftButtonDrawable(int drawableId) {
    leftButton.setImageResource(drawableId);
    // Setting a drawable also shows the button and makes this snackbar its click listener.
    leftButton.setVisibility(View.VISIBLE);
    leftButton.setOnClickListener(this);
  }

  void setRightButtonDrawable(int drawableId) {
    rightButton.setImageResource(drawableId);
    rightButton.setVisibility(View.VISIBLE);
    rightButton.setOnClickListener(this);
  }

  final void show() {
    // The anchor is read at call time. If it has been collected, the manager receives null, logs a
    // warning and shows nothing.
    manager.show(this, getAnchor());
  }

  public final void hide() {
    manager.dismiss(this);
  }

  public int getFlags() {
    return this.flags;
  }

  public void setFlags(int flags) {
    this.flags = flags;
  }

  void setListener(SnackbarCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(View v) {
    if (callback != null) {
      v.getId();
    }
  }

  /**
   * @return Whether the persistent flag (1) is set.
   */
  public final boolean isPersistent() {
    // For example, flags 3 counts as persistent and flags 2 does not.
    return (this.flags & 1) == 1;
  }

  public void setLayoutGravity(int layoutGravity) {
    this.layoutGravity = layoutGravity;

    // Only the horizontal part reaches the text. For example, BOTTOM|LEFT gives the text LEFT,
    // while BOTTOM alone leaves the text gravity unchanged.
    if (Gravity.isHorizontal(layoutGravity)) {
      this.text.setGravity(layoutGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
    }
  }

  public int getLayoutGravity() {
    return layoutGravity;
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // The super call comes first so the children are laid out before the measured height is read.
    super.onLayout(changed, left, top, right, bottom);

    List<View> views = this.getDependentViews();

    // Move dependent views by the snackbar's height, away from the edge it sits on.
    int gravity = this.layoutGravity & Gravity.VERTICAL_GRAVITY_MASK;
    int targetY = this.getMeasuredHeight();
    // Any vertical gravity other than TOP, including none, counts as bottom. For example, a 48px
    // bottom bar gives -48, which moves the views up, and TOP gives +48.
    if (gravity != Gravity.TOP) {
      targetY = -targetY;
    }

    for (View view : views) {
      // The translation is absolute, not added, so repeated layout passes do not push the views
      // further.
      view.setTranslationY(targetY);
    }
  }
}
