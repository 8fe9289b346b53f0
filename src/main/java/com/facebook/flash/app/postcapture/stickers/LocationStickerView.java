/*
 * A location sticker: a pin icon and a place name inflated from a layout inside a frame. If it was
 * built with a null location, as the sticker sheet does, a click posts LocationRequestEvent; if it
 * has a location, the click goes to the listener given through setOnClickListener. While attached
 * to a window it listens on the default event bus, and a LocationSelectedEvent stores the chosen
 * place and calls that listener with this view. getStickerItem wraps the current location in a
 * LocationStickerFactory, and cycleBackgroundStyle steps through three looks.
 */
package com.facebook.flash.app.postcapture.stickers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.DrawableResources;
import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.postcapture.common.PostCaptureItem;
import com.facebook.flash.app.view.ViewGeometry;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.google.common.collect.ImmutableMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class LocationStickerView extends FrameLayout implements View.OnClickListener,
    PostCaptureItem, StickerItemProvider {

  private final EventBus eventBus;
  private final TextView nameView;
  private final ImageView pinView;
  private final LinearLayout holder;

  /**
   * The outside listener. The view's own registered listener is always this object, set in the
   * constructor.
   */
  private OnClickListener clickListener;
  private String location;
  private StickerBackgroundStyle backgroundStyle;

  public LocationStickerView(Context context, String location) {
    super(context);
    eventBus = EventBus.getDefault();
    LayoutInflater.from(context).inflate(LayoutIds.location_sticker_layout,
        this, true);
    nameView = (TextView) findViewById(ViewIds.location_name);
    pinView = (ImageView) findViewById(ViewIds.location_pin_icon);
    holder = (LinearLayout) findViewById(ViewIds.sticker_holder);
    // The cycle starts at the gradient style, so the first cycleBackgroundStyle call moves to the
    // stroked one.
    backgroundStyle = StickerBackgroundStyle.GRADIENT_BACKGROUND;

    setLocation(location);
    // super is called because this class overrides setOnClickListener to only store the outside
    // listener. Sending every click through onClick lets it check for a missing location first.
    super.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    if (location == null) {
      eventBus.post(new LocationRequestEvent());
    } else {
      clickListener.onClick(view);
    }
  }

  private void setLocation(String location) {
    this.location = location;
    // With a null location, the name view keeps whatever text the layout gives it.
    if (location != null) {
      this.nameView.setText(location);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The view is registered only while attached, so every attached sticker gets each
    // LocationSelectedEvent and detached ones get none.
    eventBus.register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    eventBus.unregister(this);
    super.onDetachedFromWindow();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLocationResponse(LocationSelectedEvent response) {
    location = response.location;
    if (clickListener != null) {
      clickListener.onClick(this);
    }
  }

  @Override
  public void setOnClickListener(OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  @Override
  public StickerItem getStickerItem() {
    return new LocationStickerFactory(location);
  }

  public void setPadding(int padding) {
    setPadding(padding, padding, padding, padding);
  }

  /**
   * Order: gradient to stroked (black text and pin), stroked to opaque gray (white), opaque gray
   * back to gradient (white). The default branch rejects any other value.
   */
  public void cycleBackgroundStyle() {
    switch (backgroundStyle) {
      case GRADIENT_BACKGROUND:
        backgroundStyle = StickerBackgroundStyle.STROKED_GRADIENT;
        holder.setBackground(getResources().getDrawable(
            DrawableResources.location_sticker_stroked_background));
        nameView.setTextColor(Color.BLACK);
        pinView.setColorFilter(Color.BLACK);
        break;
      case STROKED_GRADIENT:
        backgroundStyle = StickerBackgroundStyle.OPAQUE_GRAY;
        holder.setBackground(getResources().getDrawable(
            DrawableResources.location_sticker_opaque_grey_background));
        nameView.setTextColor(Color.WHITE);
        pinView.setColorFilter(Color.WHITE);
        break;
      case OPAQUE_GRAY:
        backgroundStyle = StickerBackgroundStyle.GRADIENT_BACKGROUND;
        holder.setBackground(getResources().getDrawable(
            DrawableResources.location_sticker_background));
        nameView.setTextColor(Color.WHITE);
        pinView.setColorFilter(Color.WHITE);
        break;
      default:
        throw new IllegalStateException(backgroundStyle + " is not a valid state");
    }
  }

  @Override
  public boolean containsPoint(RectF parentRect, float x, float y) {
    return ViewGeometry.containsPoint(parentRect, x, y);
  }

  @Override
  public void removeAnimated(final ViewGroup group) {
    ViewAnimations.scaleOut(this, new Runnable() {
      @Override
      public void run() {
        group.removeView(LocationStickerView.this);
      }
    });

  }

  @Override
  public ImmutableMap.Builder<String, String> getLoggingParams() {
    // The logged uri is the name text on screen, not the location field.
    return ImmutableMap.<String, String>builder().put("sticker_uri", nameView.getText().toString())
        .put("sticker_category", "location");
  }

  @Override
  public AnalyticsEvent getTrashEvent() {
    return FlashEvents.FLASH_STICKER_TRASH;
  }

  @Override
  public int getType() {
    return 2;
  }
}
