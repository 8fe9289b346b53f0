/*
 * Text watcher that enables the download button only when the display text holds something other
 * than a file path.
 */
package com.facebook.flash.app.settings.internal;

import android.text.Editable;
import android.text.TextWatcher;

final class TestUploadDownloadActivity$3 implements TextWatcher {
	final TestUploadDownloadActivity activity;

	TestUploadDownloadActivity$3(TestUploadDownloadActivity activity) {
		this.activity = activity;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		this.activity.downloadButton.setEnabled(s != null && s.length() > 0 && !s.toString().startsWith("file://"));
	}

	public final void afterTextChanged(Editable s) {
	}
}
