/*
 * Follow-up task that, after the story download completes, downloads the second handle of the
 * split display text as a message into the message image.
 */
package com.facebook.flash.app.settings.internal;

import com.facebook.flash.common.Channel;
import com.facebook.flash.service.network.MediaHandle;

final class TestUploadDownloadActivity$6 implements Runnable {
	final TestUploadDownloadActivity activity;
	final String[] parts;

	TestUploadDownloadActivity$6(TestUploadDownloadActivity activity, String[] parts) {
		this.activity = activity;
		this.parts = parts;
	}

	public final void run() {
		this.activity.downloadMedia(Channel.MESSAGE, MediaHandle.parse(this.parts[1]), this.activity.messageImage, (Runnable) null);
	}
}
