/*
 * Wraps the numeric error code and message in a CameraOperationException and passes it to the
 * session's start callback. It does nothing when no start callback is set.
 */
package com.facebook.cameracore.capture;

import com.facebook.cameracore.api.CameraOperationException;
import com.facebook.optic.ErrorListener;

final class CameraSession$1 implements ErrorListener {
	final CameraSession session;

	CameraSession$1(CameraSession session) {
		this.session = session;
	}

	@Override
	public final void onError(int what, String error) {
		if (session.startCallback != null) {
			CameraOperationException cameraException = CameraOperationException.create(what, error);
			session.startCallback.onFailed(cameraException);
		}
	}
}
