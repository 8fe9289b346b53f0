/*
 * Fixed list row with id 2 and type 2 that compares equal to any object.
 */
package com.facebook.flash.app.postcapture.send;

public final class PaddingRow implements SendRow {
	@Override
	public final long getId() {
		return 2L;
	}

	@Override
	public final int getType() {
		return 2;
	}

	@Override
	public final int compareTo(Object arg0) {
		return 0;
	}
}
