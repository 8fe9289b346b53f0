/*
 * Click handler for the download-choice row: selecting it checks its own box, unchecks the preload
 * box and saves preload as disabled.
 */
package com.facebook.flash.app.settings;

import android.view.View;
import android.widget.CheckBox;

import com.facebook.flash.common.DataSettings;

final class MobileDataControlActivity$2 implements View.OnClickListener {
	final MobileDataControlActivity activity;
	final CheckBox checkedBox;
	final CheckBox otherBox;

	MobileDataControlActivity$2(MobileDataControlActivity activity, CheckBox box, CheckBox box1) {
		this.activity = activity;
		this.checkedBox = box;
		this.otherBox = box1;
	}

	public final void onClick(View view) {
		// A row that is already checked ignores clicks, which keeps exactly one of the two boxes
		// checked.
		if (!this.checkedBox.isChecked()) {
			this.checkedBox.setChecked(true);
			this.otherBox.setChecked(false);
			DataSettings.setPreloadEnabled(false);
		}
	}
}
