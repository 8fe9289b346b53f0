/*
 * Callback for the upload response future; it runs on the activity's executor, so it calls
 * updateStatus directly.
 */
package com.facebook.flash.app.settings.internal;

import com.facebook.flash.service.network.MediaUploadManager$MediaUploadResponse;
import com.google.common.util.concurrent.FutureCallback;

final class TestUploadDownloadActivity$5 implements FutureCallback {
	final TestUploadDownloadActivity activity;

	TestUploadDownloadActivity$5(TestUploadDownloadActivity activity) {
		this.activity = activity;
	}

	public final void onSuccess(Object result) {
		this.handleResponse((MediaUploadManager$MediaUploadResponse)result);
	}

	/**
	 * Marks the upload done, then writes the returned handles joined by commas, e.g. two results
	 * give "h1,h2", which downloadTestImage later splits into a story handle and a message handle.
	 */
	private void handleResponse(MediaUploadManager$MediaUploadResponse result) {
		this.activity.updateStatus("UPLOAD", "COMPLETE", 1.0F, true);
		StringBuilder displayText = new StringBuilder();

		for(int i = 0; i < result.results.length; ++i) {
			if (i > 0) {
				displayText.append(",");
			}

			displayText.append(result.results[i].handle);
		}

		this.activity.setDisplayText(displayText.toString());
	}

	/**
	 * complete is false here, so the upload button stays disabled after a failure.
	 */
	public final void onFailure(Throwable exception) {
		this.activity.updateStatus("UPLOAD", "FAILED", -1.0F, false);
	}
}
