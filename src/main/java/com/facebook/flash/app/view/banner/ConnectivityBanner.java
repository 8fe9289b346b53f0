/*
 * A banner whose background color and message come from a static table keyed by connection state.
 * setState looks up the style, ignores codes missing from the table, and posts the text and color
 * change to the view's message queue so that it runs on the UI thread.
 */
package com.facebook.flash.app.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ColorIds;
import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;

import java.util.HashMap;
import java.util.Map;

public class ConnectivityBanner extends FrameLayout {
  /**
   * Filled once in the static block and only read afterwards. Each value holds resource ids, not
   * resolved colors or strings.
   */
  private static final Map<Integer, BannerState> stateStyles;

  final TextView text;

  static {
    // Keyed by state: 0 connected, 1 connecting, 2 disconnected, 3 airplane mode
    stateStyles = new HashMap<Integer, BannerState>();
    stateStyles.put(
      0,
      new BannerState(ColorIds.flash_emerald, StringResourceIds.connected));
    stateStyles.put(
      1,
      new BannerState(ColorIds.flash_sunrise, StringResourceIds.connecting));
    stateStyles.put(
      2,
      new BannerState(ColorIds.flash_ruby, StringResourceIds.disconnected));
    stateStyles.put(
      3,
      new BannerState(ColorIds.flash_dusty_rose, StringResourceIds.airplane_mode));
    }

  public ConnectivityBanner(final Context context) {
    this(context, null);
  }

  public ConnectivityBanner(final Context context, final AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ConnectivityBanner(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    // The content layout is inflated into this view, so the text view can be found right after.
    inflate(context, LayoutIds.connectivity_banner_content, this);
    text = (TextView) findViewById(ViewIds.text);
    }

  public final void setState(final int networkState) {
    final BannerState bannerState = stateStyles.get(networkState);
    // A code with no entry changes nothing. For example, setState(7) leaves the current text and
    // color as they are.
    if (bannerState == null) {
      return;
    }

    // The text view manipulations must be done on the UI thread
    post(new Runnable() {
      @Override
      public final void run() {
        text.setText(bannerState.text);
        // getColor turns the color resource id into an ARGB value, because setBackgroundColor
        // takes a value, not an id.
        setBackgroundColor(getContext().getResources().getColor(bannerState.color));
        invalidate();
      }
    });
  }
}
