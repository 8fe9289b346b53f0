/*
 * A single-method callback that takes the settled MaskItem.
 */
package com.facebook.flash.app.view;

import com.facebook.flash.app.model.mask.MaskItem;

/**
 * Told when the mask selector settles on a mask; null is no mask.
 */
public interface OnMaskChangedListener {
    void onMaskChanged(MaskItem mask);
}
