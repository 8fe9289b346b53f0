/*
 * Click handler for the preload row: selecting it checks its own box, unchecks the download-choice
 * box and saves preload as enabled.
 */
package com.facebook.flash.app.settings;

import android.view.View;
import android.widget.CheckBox;

import com.facebook.flash.common.DataSettings;

final class MobileDataControlActivity$1 implements View.OnClickListener {
	final MobileDataControlActivity activity;
	final CheckBox checkedBox;
	final CheckBox otherBox;

	MobileDataControlActivity$1(MobileDataControlActivity activity, CheckBox box, CheckBox box1) {
		this.activity = activity;
		this.checkedBox = box;
		this.otherBox = box1;
	}

	public final void onClick(View view) {
		// Clicking a row that is already checked changes nothing, so the pair never ends up with
		// both boxes unchecked.
		if (!this.checkedBox.isChecked()) {
			this.checkedBox.setChecked(true);
			this.otherBox.setChecked(false);
			DataSettings.setPreloadEnabled(true);
		}
	}
}
