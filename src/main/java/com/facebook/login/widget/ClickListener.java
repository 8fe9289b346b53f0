/*
 * Click handler that dismisses the given tooltip popup whenever the view it is attached to is
 * tapped.
 */
package com.facebook.login.widget;

import android.view.View;

final class ClickListener implements View.OnClickListener {
	final TooltipPopup tooltip;

	ClickListener(final TooltipPopup tooltip) { this.tooltip = tooltip; }

	@Override
	public final void onClick(final View v) {
		this.tooltip.dismiss();
	}

}
