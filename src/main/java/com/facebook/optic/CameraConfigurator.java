/*
 * Picks camera preview and picture sizes from the size lists the settings report as supported, and
 * writes each choice back through the settings setters. choosePreviewSize fits one size to a given
 * view shape. configureSizes maps video quality to a preview size and photo quality to a picture
 * size. Both methods only read supported lists and write sizes, and the open and close hooks do
 * nothing, so the methods can be called in any order once settings exist.
 */
package com.facebook.optic;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CameraConfigurator implements CameraConfigListener {

    /** {@inheritDoc} */
    @Override
    public void onCameraOpened(CameraSettings settings) {
    }

    /** {@inheritDoc} */
    @Override
    public void choosePreviewSize(CameraSettings settings, int width, int height) {
        // The loop below dereferences the chosen size, so this list must hold at least one entry.
        List<Camera.Size> supported = settings.getSupportedPreviewSizes();
        // Long side over short side, so portrait and landscape input give the same ratio:
        // 1080x1920 and 1920x1080 both give about 1.78.
        float targetRatio = (float) Math.max(width, height) / Math.min(width, height);

        // pick the largest preview
        int candidateArea = 0;
        Camera.Size candidateSize = null;
        for (Camera.Size size : supported) {
            final float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            // Scores a size by an area-like value whose formula depends on whether the target is
            // narrower than the size. For a 16:9 target and a 1920x1080 size the ratios are equal,
            // so the else branch gives 1920 * (1920 / 1.78), about 2073600, the full area.
            final float letterWidth = targetRatio < ratio ? (int) (size.height * targetRatio * size.height)
                    : (int) (size.width * (size.width / targetRatio));

            // The strict comparison keeps the earliest size when two sizes score the same.
            if (letterWidth > candidateArea) {
                candidateArea = (int) letterWidth;
                candidateSize = size;
            }
        }

        settings.setPreviewSize(candidateSize.width, candidateSize.height);
    }

    /** {@inheritDoc} */
    @Override
    public void onCameraClosed(CameraSettings settings) {
    }

    /** {@inheritDoc} */
    @Override
    public void configureSizes(CameraSettings settings, CaptureQuality photoCaptureQuality,
                               CaptureQuality videoCaptureQuality) {
        // Preview sizes are limited to those also supported for video recording.
        final List<Camera.Size> videoSizeList = settings.getSupportedVideoSizes();
        // Matching relies on Camera.Size equality, which compares width and height, so a video
        // size is kept only when a preview size of the same dimensions exists.
        final Set<Camera.Size> previewSizeSet =
                new HashSet<Camera.Size>(settings.getSupportedPreviewSizes());
        final List<Camera.Size> sizeList = new ArrayList<Camera.Size>();

        if (videoSizeList != null) {
            for (Camera.Size size : videoSizeList) {
                if (previewSizeSet.contains(size)) {
                    sizeList.add(size);
                }
            }
        } else {
            // When the device reports no separate video size list, every preview size is a
            // candidate.
            sizeList.addAll(previewSizeSet);
        }

        // The list is sorted ascending by area, so the last entry is the largest; the quality
        // branches below index from the end.
        Collections.sort(sizeList, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                // Ascending by area.
                return (lhs.width * lhs.height) - (rhs.width * rhs.height);
            }
        });

        Camera.Size previewSize = null;
        // A single candidate is taken here, but each quality branch below assigns previewSize
        // again.
        if (sizeList.size() == 1) {
            previewSize = sizeList.get(0);
        }

        if (videoCaptureQuality.equals(CaptureQuality.HIGH)) {
            // Take the largest size.
            previewSize = sizeList.get(sizeList.size() - 1);
        } else if (videoCaptureQuality.equals(CaptureQuality.MEDIUM)) {
            // at most half the area of the largest size
            final int maxPreviewPixels =
                    sizeList.get(sizeList.size() - 1).width * sizeList.get(sizeList.size() - 1).height
                            / 2;
            // Walks from the largest size downward and stops at the first size whose area is at
            // most half the largest. With 640x480, 1280x720 and 1920x1080 the limit is 1036800, so
            // 1280x720 is picked. If no size fits, the loop ends on the smallest size.
            for (int i = sizeList.size(); --i >= 0; ) {
                previewSize = sizeList.get(i);
                final int previewPixels = previewSize.width * previewSize.height;
                if (previewPixels <= maxPreviewPixels) {
                    break;
                }
            }
        } else if (videoCaptureQuality.equals(CaptureQuality.LOW)) {
            // at most one third the area of the largest size
            final int maxPreviewPixels =
                    sizeList.get(sizeList.size() - 1).width * sizeList.get(sizeList.size() - 1).height
                            / 3;
            // Same walk with a one-third limit. For the same three sizes the limit is 691200, so
            // 640x480 is picked.
            for (int i = sizeList.size(); --i >= 0; ) {
                previewSize = sizeList.get(i);
                final int previewPixels = previewSize.width * previewSize.height;
                if (previewPixels <= maxPreviewPixels) {
                    break;
                }
            }
        }

        List<Camera.Size> pictureSizes = settings.getSupportedPictureSizes();
        sizeList.clear();
        // Picture sizes are not filtered against video or preview support.
        sizeList.addAll(pictureSizes);
        if (sizeList.isEmpty()) {
            sizeList.addAll(pictureSizes);
        }
        Collections.sort(sizeList, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                // Ascending by area.
                return (lhs.width * lhs.height) - (rhs.width * rhs.height);
            }
        });
        Camera.Size pictureSize = null;
        if (photoCaptureQuality.equals(CaptureQuality.HIGH)) {
            // Take the largest size.
            pictureSize = sizeList.get(sizeList.size() - 1);
        } else if (photoCaptureQuality.equals(CaptureQuality.MEDIUM)) {
            // Walks downward to the first picture size of at most 2097152 pixels. From 4000x3000
            // and 1920x1080 it picks 1920x1080, which has 2073600 pixels. If none fits, it ends on
            // the smallest.
            for (int i = sizeList.size(); --i >= 0; ) {
                pictureSize = sizeList.get(i);
                final int previewPixels = pictureSize.width * pictureSize.height;
                if (previewPixels <= 2097152) {
                    break;
                }
            }
        } else if (photoCaptureQuality.equals(CaptureQuality.LOW)) {
            // Uses a 1048576 pixel cap. 1280x720 (921600 pixels) qualifies, while 1920x1080 does
            // not.
            for (int i = sizeList.size(); --i >= 0; ) {
                pictureSize = sizeList.get(i);
                final int previewPixels = pictureSize.width * pictureSize.height;
                if (previewPixels <= 1048576) {
                    break;
                }
            }
        }

        // Both setters only queue an apply. If the first queued apply has not run yet,
        // setPictureSize submits no second task.
        settings.setPreviewSize(previewSize.width, previewSize.height);
        settings.setPictureSize(pictureSize.width, pictureSize.height);
    }
}
