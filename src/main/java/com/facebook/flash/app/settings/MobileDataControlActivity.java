/*
 * Settings screen with two mutually exclusive rows, one for preloading and one for choosing
 * downloads, both backed by the single preload flag in DataSettings. Each row uses the same
 * layout, so its title, subtitle and check box are looked up by the same ids.
 */
package com.facebook.flash.app.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.StringResourceIds;
import com.facebook.ViewIds;
import com.facebook.flash.common.DataSettings;

public class MobileDataControlActivity extends android.support.v7.app.AppCompatActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.mobile_data_control_activity);
		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setTitle(StringResourceIds.data_control);
		actionBar.setDisplayHomeAsUpEnabled(true);

		android.view.View preloadButton = this.findViewById(ViewIds.row_1);
		android.view.View downloadButton = this.findViewById(ViewIds.row_2);
		((TextView)preloadButton.findViewById(ViewIds.title)).setText(StringResourceIds.preload_setting);
		((TextView)preloadButton.findViewById(ViewIds.subtitle)).setText(StringResourceIds.preload_subtitle);
		CheckBox preload = (CheckBox)preloadButton.findViewById(ViewIds.check_box);
		((TextView)downloadButton.findViewById(ViewIds.title)).setText(StringResourceIds.choose_download_setting);
		((TextView)downloadButton.findViewById(ViewIds.subtitle)).setText(StringResourceIds.choose_download_subtitle);
		CheckBox download = (CheckBox)downloadButton.findViewById(ViewIds.check_box);
		// One flag drives both boxes: preload on checks the first row, and preload off checks the
		// second.
		boolean checked = DataSettings.isPreloadEnabled();
		preload.setChecked(checked);
		download.setChecked(!checked);
		preloadButton.setOnClickListener(new MobileDataControlActivity$1(this, preload, download));
		// The box arguments are swapped relative to the line above: the first box is the one to
		// check and the second is the one to clear.
		downloadButton.setOnClickListener(new MobileDataControlActivity$2(this, download, preload));
	}
}
