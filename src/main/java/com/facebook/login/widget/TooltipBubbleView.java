/*
 * Frame layout that holds the tooltip's inflated content and exposes its two arrows, body and
 * close button so the owning popup can restyle them. The constructor inflates the layout into this
 * view and looks up those child views. The show methods then switch which arrow is visible.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;

final class TooltipBubbleView extends FrameLayout {
	final TooltipPopup owner;
	ImageView topArrow;
	ImageView bottomArrow;
	View body;
	ImageView closeButton;

	public TooltipBubbleView(final TooltipPopup owner, final Context context) {
		super(context);
		this.owner = owner;
		this.initViews();
	}

	private void initViews() {
		LayoutInflater.from(this.getContext()).inflate(LayoutIds.com_facebook_tooltip_bubble, this);
		this.topArrow = (ImageView)this.findViewById(ViewIds.com_facebook_tooltip_bubble_view_top_pointer);
		this.bottomArrow = (ImageView)this.findViewById(ViewIds.com_facebook_tooltip_bubble_view_bottom_pointer);
		this.body = this.findViewById(ViewIds.com_facebook_body_frame);
		this.closeButton = (ImageView)this.findViewById(ViewIds.com_facebook_button_xout);
	}

	public final void showTopArrow() {
		this.topArrow.setVisibility(View.VISIBLE);
		// INVISIBLE rather than GONE keeps the hidden arrow's space, so the bubble's measured size
		// does not change when the arrow flips.
		this.bottomArrow.setVisibility(View.INVISIBLE);
	}

	public final void showBottomArrow() {
		this.topArrow.setVisibility(View.INVISIBLE);
		this.bottomArrow.setVisibility(View.VISIBLE);
	}
}
