package com.facebook.flash.app.view;

import android.view.View;

import com.facebook.flash.app.view.fourwaypager.PageOffsetListener;

/**
 * Translates every page except the one at position 0 by its offset in pixels
 * along the paging axis.
 */
public final class PagerOffsetTranslator implements PageOffsetListener {
	@Override
	public final void onHorizontalOffset(View child, int position,
			int positionOffsetPixels) {
        // Page 0 always stays at zero translation, whatever the offset.
        float x = position == 0 ? 0 : positionOffsetPixels;
        child.setTranslationX(x);
	}

	@Override
	public final void onVerticalOffset(View child, int position, int positionOffsetPixels) {
        float y = position == 0 ? 0 : positionOffsetPixels;
        child.setTranslationY(y);
	}
}
