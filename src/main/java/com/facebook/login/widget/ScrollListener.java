/*
 * Reads the owning TooltipPopup's anchor reference, popup window and bubble on each scroll, and
 * does nothing once the anchor is gone or the popup is hidden.
 */
package com.facebook.login.widget;

import android.view.ViewTreeObserver;

/**
 * When the anchor's view tree scrolls, the popup may flip above or below the anchor, so the arrow
 * is pointed again.
 */
final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
	final TooltipPopup tooltip;

	ScrollListener(final TooltipPopup tooltip) { this.tooltip = tooltip; }

	@Override
	public final void onScrollChanged() {
		if (this.tooltip.anchorRef.get() != null
				&& this.tooltip.popupWindow != null
				&& this.tooltip.popupWindow.isShowing()) {
			// Above the anchor, the arrow goes on the bubble's bottom edge, facing the anchor.
			if (this.tooltip.popupWindow.isAboveAnchor()) {
				this.tooltip.bubble.showBottomArrow();
			} else {
				this.tooltip.bubble.showTopArrow();
			}
		}
	}
}
