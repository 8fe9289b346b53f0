/*
 * Upload progress listener that forwards each upload event to the activity's status display
 * through postStatus. Pause, cancel and complete mark the operation finished so the upload button
 * is enabled again, and a progress of -1 keeps the last value shown.
 */
package com.facebook.flash.app.settings.internal;

import com.facebook.flash.service.network.MediaUploadManager$MediaUploadProgressListener;

final class TestUploadDownloadActivity$4 implements MediaUploadManager$MediaUploadProgressListener {
	final TestUploadDownloadActivity activity;

	TestUploadDownloadActivity$4(TestUploadDownloadActivity activity) {
		this.activity = activity;
	}

	public final void onStart() {
		this.activity.postStatus("UPLOAD", "START", 0.0F, false);
	}

	public final void onProgress(float percentDone) {
		this.activity.postStatus("UPLOAD", "PROGRESS", percentDone, false);
	}

	public final void onPause() {
		this.activity.postStatus("UPLOAD", "PAUSED", -1.0F, true);
	}

	public final void onCancel() {
		this.activity.postStatus("UPLOAD", "CANCELED", -1.0F, true);
	}

	public final void onComplete() {
		this.activity.postStatus("UPLOAD", "COMPLETED", 1.0F, true);
	}
}
