/*
 * Inflates the face finder layout into a square frame half as wide as the display's shorter side,
 * with a soft shadow behind its text. The measured size depends only on the display metrics and
 * ignores the parent's measure specs.
 */
package com.facebook.flash.app.camera.iface;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.LayoutIds;
import com.facebook.ViewIds;
import com.facebook.flash.common.DisplayUtils;

public final class FaceFinderView extends FrameLayout {
    public FaceFinderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(LayoutIds.face_finder,
                this, true);
        TextView faceFinderText = (TextView) findViewById(ViewIds.text);
        // The 4dp blur with zero x and y offset spreads the shadow evenly around every glyph.
        faceFinderText.setShadowLayer(DisplayUtils.dpToPx(4f), 0, 0, 0x66333333);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // On a 1080x1920 display this gives min(1080, 1920) / 2 = 540, so the view measures
        // exactly 540x540 pixels in either orientation.
        int size = Math.min(metrics.widthPixels, metrics.heightPixels) / 2;
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
    }

}
