/*
 * Shows the night mode state on a springy button by cross-fading among a disabled, a night and a
 * filled night icon. A two-layer TransitionDrawable alternates layers on each change, loading the
 * new icon into the hidden layer and fading to it over 220 ms.
 */
package com.facebook.flash.app.camera.iface;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.facebook.DrawableResources;
import com.facebook.flash.app.view.navigation.SpringyButton;

public class NightButton extends SpringyButton {
    private final Drawable disabledDrawable;
    private final Drawable nightDrawable;
    private final Drawable nightFillDrawable;
    private TransitionDrawable transition;
    /**
     * Which of the two layers holds the shown icon; starts at 0, the disabled icon.
     */
    private int currentLayer;

    public NightButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        disabledDrawable = ContextCompat.getDrawable(context, DrawableResources.ic_camera_flash_disabled_36);
        nightDrawable = ContextCompat.getDrawable(context, DrawableResources.ic_camera_night_36);
        nightFillDrawable = ContextCompat.getDrawable(context, DrawableResources.ic_camera_night_fill_36);
        transition = new TransitionDrawable(new Drawable[]{disabledDrawable, nightDrawable});
        transition.setCrossFadeEnabled(true);
        transition.setId(0, 0);
        transition.setId(1, 1);
        setImageDrawable(transition);
    }

    public void setNightMode(int nightMode) {
        // Mode 0 shows disabled, 1 the outline night icon, 2 the filled one; other values change
        // nothing and do not flip the layer.
        switch (nightMode) {
            case 0:
                setDrawable(disabledDrawable);
                break;
            case 1:
                setDrawable(nightDrawable);
                break;
            case 2:
                setDrawable(nightFillDrawable);
                break;
            default:
                break;
        }
    }

    private void setDrawable(Drawable drawable) {
        // Example: the first call with mode 2 sets layer 1 to the filled icon and starts the fade;
        // a later call puts its icon in layer 0 and reverses back.
        currentLayer = (currentLayer == 0) ? 1 : 0;
        transition.setDrawableByLayerId(currentLayer, drawable);
        if (currentLayer == 0) {
            transition.reverseTransition(220);
        } else {
            transition.startTransition(220);
        }
    }
}
