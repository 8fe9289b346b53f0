/*
 * Carries one status update's arguments so that postStatus can run updateStatus later on the
 * activity's executor instead of on the caller's thread.
 */
package com.facebook.flash.app.settings.internal;

final class TestUploadDownloadActivity$9 implements Runnable {
	final TestUploadDownloadActivity activity;
	final String direction;
	final String state;
	final float progress;
	final boolean completed;

	TestUploadDownloadActivity$9(TestUploadDownloadActivity activity, String direction, String state, float progress, boolean completed) {
		this.activity = activity;
		this.direction = direction;
		this.state = state;
		this.progress = progress;
		this.completed = completed;
	}

	public final void run() {
		this.activity.updateStatus(this.direction, this.state, this.progress, this.completed);
	}
}
