/*
 * Receives the result of taking a photo. On both success and error, it first runs the session's
 * queued tasks and reapplies the capture settings, then reports to the capture listener. On
 * success the bytes are written to the target file, and its parent directory is created first.
 */
package com.facebook.cameracore.capture;

import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.api.CaptureListener;
import com.facebook.cameracore.api.FileUtils;
import com.facebook.optic.DataCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class CameraSession$10 implements DataCallback<byte[], Integer> {
	final CameraSession session;
	final File file;
	final CaptureListener listener;

	CameraSession$10(CameraSession session, File file, CaptureListener listener) {
		this.session = session;
		this.file = file;
		this.listener = listener;
	}

	@Override
	public final void onResult(byte[] data) {
		this.savePhoto(data);
	}

	@Override
	public final void onError(Exception exception) {
		session.runQueuedTasks();
		CameraSession.logError();
		session.applySettings(session.captureSettings);
		CameraException cameraException = new CameraException("Taking photo failed", exception);
		this.listener.onCaptureFailed(cameraException);
	}

	/**
	 * Either onCaptureCompleted or onCaptureFailed is called exactly once. A write failure takes
	 * priority over a later close failure.
	 */
	private void savePhoto(byte[] bytes) {
		IOException saveException = null;
		// The session is returned to its capture settings before the write starts, so it is
		// restored even if saving fails.
		session.runQueuedTasks();
		session.applySettings(session.captureSettings);
		FileOutputStream fileOutputStream = null;
		try {
			FileUtils.ensureParentDirectory(this.file);
			fileOutputStream = new FileOutputStream(this.file);
			fileOutputStream.write(bytes, 0, bytes.length);
		} catch (IOException exception) {
			saveException = exception;
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException closeException) {
					// A failed close only counts when the write itself succeeded
					if (saveException == null) {
						saveException = closeException;
					}
				}
			}
		}
		// No exception from the write or the close means success. Otherwise the first failure
		// becomes the cause of the CameraException.
		if (saveException == null) {
			CameraSession.logInfo();
			this.listener.onCaptureCompleted();
		} else {
			CameraSession.logError();
			CameraException exception = new CameraException("Saving photo failed", saveException);
			this.listener.onCaptureFailed(exception);
		}
	}
}
