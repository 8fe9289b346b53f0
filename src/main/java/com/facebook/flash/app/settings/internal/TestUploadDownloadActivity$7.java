/*
 * Download progress listener that forwards each event to the activity's status display through
 * postStatus. Failure, cancel and complete end the operation and re-enable the download button,
 * while a progress of -1 leaves the shown progress unchanged.
 */
package com.facebook.flash.app.settings.internal;

import com.facebook.flash.service.network.MediaDownloadManager$MediaDownloadProgressListener;

final class TestUploadDownloadActivity$7 implements MediaDownloadManager$MediaDownloadProgressListener {
	final TestUploadDownloadActivity activity;

	TestUploadDownloadActivity$7(TestUploadDownloadActivity activity) {
		this.activity = activity;
	}

	/**
	 * Start resets the shown progress to 0.
	 */
	public final void onStart() {
		this.activity.postStatus("DOWNLOAD", "START", 0.0F, false);
	}

	public final void onProgress(float percentDone) {
		this.activity.postStatus("DOWNLOAD", "PROGRESS", percentDone, false);
	}

	public final void onFailure() {
		this.activity.postStatus("DOWNLOAD", "FAILED", -1.0F, true);
	}

	public final void onCancel() {
		this.activity.postStatus("DOWNLOAD", "CANCELED", -1.0F, true);
	}

	public final void onComplete() {
		this.activity.postStatus("DOWNLOAD", "COMPLETED", 1.0F, true);
	}
}
