/*
 * Displays a centered, upper-case, white 20dp prompt with a soft shadow, fading in and out through
 * shared view animations. Its text comes from a trigger label resolved against the view's context.
 */
package com.facebook.flash.app.camera.iface;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.facebook.flash.app.model.mask.TriggerLabel;
import com.facebook.flash.app.view.animation.ViewAnimations;
import com.facebook.flash.common.DisplayUtils;

public final class PromptView extends TextView {

    public PromptView(Context context) {
        super(context);
        setAllCaps(true);
        setShadowLayer(DisplayUtils.dpToPx(4f), 0, 0, 0x66333333);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER);
    }

    public void showView() {
        ViewAnimations.fadeIn(this);
    }

    public void hideView() {
        ViewAnimations.fadeOut(this);
    }

    public void setPrompt(TriggerLabel label) {
        // A null label clears the prompt rather than keeping the previous text.
        if (label == null) {
            setText("");
        } else {
            setText(label.getLabel(getContext()));
        }

    }

}
