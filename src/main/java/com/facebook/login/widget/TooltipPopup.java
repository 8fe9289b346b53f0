/*
 * Shows a text tooltip in a popup window below an anchor view, styled blue or black, and dismisses
 * it on tap, on a timer or when dismiss is called. The anchor is held weakly, so each step first
 * checks that it still exists. show builds a fresh bubble view, measures it against the activity's
 * decor view and opens the popup as a drop-down. It then picks the arrow from where the window
 * actually landed. A scroll listener is added to the anchor's view tree while the popup shows and
 * removed on dismiss.
 */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.DrawableResources;
import com.facebook.ViewIds;

import java.lang.ref.WeakReference;

public final class TooltipPopup {
	private final String text;
	/**
	 * Held weakly so the popup does not keep the anchor alive; once the anchor is collected, show
	 * does nothing.
	 */
	final WeakReference<View> anchorRef;
	TooltipBubbleView bubble;
	private final Context context;
	PopupWindow popupWindow;
	private int style = TooltipStyle.BLUE;
	/**
	 * Zero or a negative value turns off the timer in show.
	 */
	private long autoDismissMillis = 6000;

	/**
	 * Created once so that the same instance that was added can later be removed.
	 */
	private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ScrollListener(this);

	public TooltipPopup(final String text, final View anchor) {
		this.text = text;
		this.anchorRef = new WeakReference<View>(anchor);
		this.context = anchor.getContext();
	}

	public final void setStyle(final int style) {
		this.style = style;
	}

	public final void show() {
		if(this.anchorRef.get() != null) {
			this.bubble = new TooltipBubbleView(this, this.context);

			final TextView bodyText = (TextView)this.bubble.findViewById(ViewIds.com_facebook_tooltip_bubble_view_text_body);
			bodyText.setText(this.text);

			if(this.style == TooltipStyle.BLUE) {
				this.bubble.body.setBackgroundResource(DrawableResources.com_facebook_tooltip_blue_background);
				this.bubble.bottomArrow.setImageResource(DrawableResources.com_facebook_tooltip_blue_bottomnub);
				this.bubble.topArrow.setImageResource(DrawableResources.com_facebook_tooltip_blue_topnub);
				this.bubble.closeButton.setImageResource(DrawableResources.com_facebook_tooltip_blue_xout);
			} else {
				this.bubble.body.setBackgroundResource(DrawableResources.com_facebook_tooltip_black_background);
				this.bubble.bottomArrow.setImageResource(DrawableResources.com_facebook_tooltip_black_bottomnub);
				this.bubble.topArrow.setImageResource(DrawableResources.com_facebook_tooltip_black_topnub);
				this.bubble.closeButton.setImageResource(DrawableResources.com_facebook_tooltip_black_xout);
			}

			// Requires the anchor's context to be an Activity; the cast fails otherwise.
			final View root = ((Activity)this.context).getWindow().getDecorView();
			final int rootWidth = root.getWidth();
			final int rootHeight = root.getHeight();

			this.startTrackingScroll();

			// AT_MOST lets the bubble size itself to its content but no larger than the window,
			// and the measured size then sizes the popup.
			this.bubble.measure(View.MeasureSpec.makeMeasureSpec(rootWidth, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(rootHeight, View.MeasureSpec.AT_MOST));

			this.popupWindow = new PopupWindow(this.bubble, this.bubble.getMeasuredWidth(), this.bubble.getMeasuredHeight());

			this.popupWindow.showAsDropDown(this.anchorRef.get());
			// Must run after showAsDropDown, because isAboveAnchor is only known once the window
			// is placed; before that, updateArrow returns early.
			this.updateArrow();
			if(this.autoDismissMillis > 0) {
				this.bubble.postDelayed(new DismissRunnable(this), this.autoDismissMillis);
			}
			this.popupWindow.setTouchable(true);
			this.bubble.setOnClickListener(new ClickListener(this));
		}
	}

	public final void setAutoDismissMillis(final long millis) {
		this.autoDismissMillis = millis;
	}

	private void updateArrow() {
		if(this.popupWindow == null || !this.popupWindow.isShowing()) {
			return;
		}

		if(this.popupWindow.isAboveAnchor()) {
			this.bubble.showBottomArrow();
		} else {
			this.bubble.showTopArrow();
		}
	}

	public final void dismiss() {
		this.stopTrackingScroll();

		if(this.popupWindow != null) {
			this.popupWindow.dismiss();
		}
	}

	private void startTrackingScroll() {
		this.stopTrackingScroll();
		if(this.anchorRef.get() != null) {
			this.anchorRef.get().getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
		}
	}

	private void stopTrackingScroll() {
		if(this.anchorRef.get() != null) {
			this.anchorRef.get().getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
		}
	}
}
