package com.facebook.cameracore.controller;

import com.facebook.cameracore.api.SizeSelection;

/**
 * Supplies predefined sizes that are passed on to the size selection.
 */
public interface SizeProvider {
    /**
     * Any of the three sizes in the result may be null.
     */
    SizeSelection getSizeSelection();
}
