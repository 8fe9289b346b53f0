/*
 * Handles each preview frame. It completes a capture that is waiting, then passes the frame, with
 * a timestamp, to the session's frame listeners and its preview-frame notification.
 */
package com.facebook.cameracore.capture;

import android.os.Build;
import android.os.SystemClock;

import com.facebook.cameracore.api.FrameData;
import com.facebook.optic.PreviewFrameListener;

final class CameraSession$2 implements PreviewFrameListener {
	final CameraSession session;
	/**
	 * One FrameData is reused for every frame, and its timestamp and data are overwritten each
	 * time. Listeners therefore get the same object on every call.
	 */
	private final FrameData frame = new FrameData(0, 17);

	CameraSession$2(CameraSession session) {
		this.session = session;
	}

	@Override
	public final void onFrame(byte[] bytes) {
		// A capture that is waiting finishes on the first frame that arrives after it was started.
		if (session.captureActive) {
			CameraSession.logInfo();
			CameraSession.completeCapture(session);
		}
		// elapsedRealtimeNanos is only available from API level 17. Older devices use
		// System.nanoTime, so the clock behind the timestamp depends on the OS version.
		long timestamp = Build.VERSION.SDK_INT >= 17 ? SystemClock.elapsedRealtimeNanos() : System.nanoTime();
		this.frame.setTimestamp(timestamp);
		this.frame.setData(bytes);
		session.listeners.dispatchFrame(this.frame);
		CameraSession.notifyPreviewFrame(session, bytes, session.getPreviewWidth(),
		                                 session.getPreviewHeight());
	}
}
