/*
 * Runnable that dismisses its tooltip popup when run; TooltipPopup posts it with a delay to
 * dismiss the tooltip automatically.
 */
package com.facebook.login.widget;

final class DismissRunnable implements Runnable {
	final TooltipPopup tooltip;

	DismissRunnable(final TooltipPopup tooltip) { this.tooltip = tooltip; }

	@Override
	public final void run() { this.tooltip.dismiss(); }
}
