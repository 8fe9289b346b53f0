/*
 * Immutable set of the preview, photo and video sizes chosen together by SizeSelector.chooseSizes.
 * When no video size fits, videoSize is the same object as previewSize.
 */
package com.facebook.cameracore.api;

public final class SizeSelection {
    public final ImageSize previewSize;
    public final ImageSize photoSize;
    public final ImageSize videoSize;

    public SizeSelection(ImageSize previewSize, ImageSize photoSize, ImageSize videoSize) {
        this.previewSize = previewSize;
        this.photoSize = photoSize;
        this.videoSize = videoSize;
    }
}
