/*
 * Shows the flash state on a springy button by cross-fading between icons. A two-layer
 * TransitionDrawable holds the visible icon on one layer, and each mode change loads the new icon
 * into the hidden layer and fades toward it. The layer ids and currentLayer must stay in step for
 * this alternation to keep working.
 */
package com.facebook.flash.app.camera.iface;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.facebook.DrawableResources;
import com.facebook.flash.app.view.navigation.SpringyButton;

public class FlashButton extends SpringyButton {

    private final Drawable disabledDrawable;
    private final Drawable offDrawable;
    private final Drawable onDrawable;
    private final Drawable autoDrawable;
    private TransitionDrawable transition;
    /**
     * Records which layer holds the icon currently shown; starts at 0, the disabled icon.
     */
    private int currentLayer;

    public FlashButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        disabledDrawable = ContextCompat.getDrawable(context, DrawableResources.ic_camera_flash_disabled_36);
        offDrawable = ContextCompat.getDrawable(context, DrawableResources.ic_camera_flash_off_36);
        onDrawable = ContextCompat.getDrawable(context, DrawableResources.ic_camera_flash_on_36);
        autoDrawable = ContextCompat.getDrawable(context, DrawableResources.ic_camera_flash_auto_36);
        // Layer ids match the indexes 0 and 1 so setDrawableByLayerId can address each layer by
        // the same number stored in currentLayer.
        transition = new TransitionDrawable(new Drawable[]{disabledDrawable, offDrawable});
        transition.setCrossFadeEnabled(true);
        transition.setId(0, 0);
        transition.setId(1, 1);
        setImageDrawable(transition);
    }

    public void setFlashMode(int flashMode) {
        // Modes 2 and 3 share the on icon; any value outside 0 to 4 leaves the icon and the layer
        // untouched.
        switch(flashMode) {
            case 0:
                setDrawable(disabledDrawable);
                break;
            case 1:
                setDrawable(offDrawable);
                break;
            case 2:
                // fall through
            case 3:
                setDrawable(onDrawable);
                break;
            case 4:
                setDrawable(autoDrawable);
                break;
            default:
                break;
        }
    }

    private void setDrawable(Drawable drawable) {
        // Flip to the hidden layer before replacing it, so the visible icon is never swapped
        // mid-display. Example: from layer 0, mode 4 sets layer 1 to the auto icon and
        // startTransition fades it in over 220 ms; the next change refills layer 0 and
        // reverseTransition fades back to it.
        currentLayer = (currentLayer == 0) ? 1 : 0;
        transition.setDrawableByLayerId(currentLayer, drawable);
        if (currentLayer == 0) {
            transition.reverseTransition(220);
        } else {
            transition.startTransition(220);
        }
    }
}
