/*
 * Callback for a download response future: it updates the status, writes the file path into the
 * display text, decodes the file into the given image view and then runs the optional follow-up
 * task.
 */
package com.facebook.flash.app.settings.internal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.facebook.flash.service.network.MediaDownloadResponse;
import com.google.common.util.concurrent.FutureCallback;

import java.io.File;

final class TestUploadDownloadActivity$8 implements FutureCallback {
	final TestUploadDownloadActivity activity;
	final ImageView imageView;
	final Runnable onComplete;

	TestUploadDownloadActivity$8(TestUploadDownloadActivity activity, ImageView imageView, Runnable onComplete) {
		this.activity = activity;
		this.imageView = imageView;
		this.onComplete = onComplete;
	}

	public final void onSuccess(Object result) {
		this.handleResponse((MediaDownloadResponse)result);
	}

	private void handleResponse(MediaDownloadResponse result) {
		this.activity.updateStatus("DOWNLOAD", "COMPLETE", 1.0F, true);
		this.activity.setDisplayText("file://" + result.path);
		Bitmap image = BitmapFactory.decodeFile(new File(result.path).getAbsolutePath());
		this.imageView.setImageBitmap(image);
		// Null for the message download, so the chain of downloads ends after it.
		if (this.onComplete != null) {
			this.onComplete.run();
		}

	}

	public final void onFailure(Throwable exception) {
		this.activity.updateStatus("DOWNLOAD", "FAILED", -1.0F, false);
	}
}
