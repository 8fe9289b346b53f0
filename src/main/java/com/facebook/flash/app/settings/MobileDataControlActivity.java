package com.facebook.flash.app.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.ResId;
import com.facebook.ResLayout;
import com.facebook.ResString;
import com.facebook.flash.common.DataSettings;

/**
 * Settings screen holding two mutually exclusive options, preload and choose-to-download, both
 * backed by a single flag.
 */
public class MobileDataControlActivity extends android.support.v7.app.AppCompatActivity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResLayout.two_option_layout);
		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setTitle(ResString.data_control);
		actionBar.setDisplayHomeAsUpEnabled(true);

		android.view.View preloadButton = this.findViewById(ResId.row_1);
		android.view.View downloadButton = this.findViewById(ResId.row_2);
		((TextView)preloadButton.findViewById(ResId.title)).setText(ResString.preload_setting);
		((TextView)preloadButton.findViewById(ResId.subtitle)).setText(ResString.preload_subtitle);
		CheckBox preload = (CheckBox)preloadButton.findViewById(ResId.checkbox);
		((TextView)downloadButton.findViewById(ResId.title)).setText(ResString.choose_download_setting);
		((TextView)downloadButton.findViewById(ResId.subtitle)).setText(ResString.choose_download_subtitle);
		CheckBox download = (CheckBox)downloadButton.findViewById(ResId.checkbox);
		// Both check boxes come from one boolean, so exactly one of them is ever checked.
		boolean checked = DataSettings.isPreloadEnabled();
		preload.setChecked(checked);
		download.setChecked(!checked);
		// The checkbox arguments are swapped between the two rows: each listener gets its own box
		// first and the other box second.
		preloadButton.setOnClickListener(new MobileDataControlActivity$1(this, preload, download));
		downloadButton.setOnClickListener(new MobileDataControlActivity$2(this, download, preload));
	}
}
