/*
 * Undo button click handler that forwards each click to the owning DrawingTools listener's onUndo.
 */
package com.facebook.flash.app.postcapture.drawing;

import android.view.View;

final class DrawingTools$1 implements View.OnClickListener {
	final DrawingTools tools;

	DrawingTools$1(DrawingTools tools) {
		this.tools = tools;
	}

	public final void onClick(View view) {
		this.tools.listener.onUndo();
	}
}
