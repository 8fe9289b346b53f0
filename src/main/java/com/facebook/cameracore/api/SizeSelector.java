/*
 * Chooses preview, photo and video sizes from the lists a camera supports. Each target is the
 * forced size when one is given, otherwise the screen size. findClosestSize maps that target to
 * the supported size with the nearest aspect ratio, favoring the smallest size that covers the
 * target. chooseSizes then tries to make the preview match the video size, and fails when no
 * preview or photo size is found.
 */
package com.facebook.cameracore.api;

import java.util.Iterator;
import java.util.List;

public final class SizeSelector {
    /**
     * Preview and photo sizes are required: a null result, as from an empty list, throws
     * IllegalStateException. The video size is optional.
     */
    public static SizeSelection chooseSizes(ImageSize screenSize, List<ImageSize> availablePreviews, List<ImageSize> availablePhotos, List<ImageSize> availableVideos, ImageSize forcedPreview, ImageSize forcedPhoto, ImageSize forcedVideo) {
        ImageSize chosenPreview = chooseSize(availablePreviews, forcedPreview, screenSize);
        if (chosenPreview == null) {
            throw new IllegalStateException("No valid preview size");
        } else {
            ImageSize chosenPhoto = chooseSize(availablePhotos, forcedPhoto, screenSize);
            if (chosenPhoto == null) {
                throw new IllegalStateException("No valid photo size");
            } else {
                ImageSize chosenVideo = chooseSize(availableVideos, forcedVideo, screenSize);
                // If the chosen preview size already appears among the video sizes, it is kept.
                // Otherwise the preview switches to the chosen video size when that size is also
                // offered for preview, so preview and recording share dimensions.
                boolean includeVideoInPreview = true;
                Iterator<ImageSize> iter;
                if (chosenVideo != null) {
                    iter = availableVideos.iterator();

                    while (iter.hasNext()) {
                        ImageSize size = iter.next();
                        if (chosenPreview.isSameSize(size)) {
                            includeVideoInPreview = false;
                            break;
                        }
                    }

                    if (includeVideoInPreview && availablePreviews.contains(chosenVideo)) {
                        chosenPreview = chosenVideo;
                    }
                } else {
                    // With no video size found, recording reuses the preview size.
                    chosenVideo = chosenPreview;
                }

                return new SizeSelection(chosenPreview, chosenPhoto, chosenVideo);
            }
        }
    }

    private static ImageSize chooseSize(List<ImageSize> choices, ImageSize forcedSize, ImageSize fallback) {
        // A forced size is a target, not a requirement: it still goes through the closest-size
        // search, so an unsupported forced size yields its nearest supported match.
        return forcedSize != null ? findClosestSize(choices, forcedSize.width, forcedSize.height) : findClosestSize(choices, fallback.width, fallback.height);
    }

    // Picks the size with the closest aspect ratio, preferring the smallest one that covers the target.
    private static ImageSize findClosestSize(List<ImageSize> choices, int width, int height) {
        ImageSize bestSize = null;
        boolean preferSmaller = false;
        // Comparing long and short sides makes the search ignore orientation, so a 1080x1920
        // target matches 1920x1080 choices.
        int targetMax = Math.max(width, height);
        int targetMin = Math.min(width, height);
        double targetAR = (double) targetMax / targetMin;
        double closestRatioDiff = Double.MAX_VALUE;
        ImageSize choice = null;
        ImageSize currentBest = null;

        for (int i = 0; i < choices.size(); ++i) {
            choice = choices.get(i);
            int size = Math.max(choice.width, choice.height);
            int minSize = Math.min(choice.width, choice.height);
            // An exact match on both sides is returned at once.
            if (size == targetMax && minSize == targetMin) {
                return choice;
            }

            double ratio = (double) size / minSize;
            double ratioDiff = Math.abs(targetAR - ratio);
            // delta compares this choice's ratio gap against the best so far, with a 0.001
            // tolerance. Clearly worse ratios are skipped, clearly better ones start a new group,
            // and anything within tolerance joins the current group. The first choice always
            // starts a group, because closestRatioDiff begins at Double.MAX_VALUE.
            double delta = ratioDiff - closestRatioDiff;
            if (delta > 0.001D) {
                continue;
            }

            // A clearly better ratio discards the earlier candidate, so area only breaks ties
            // among ratios this close.
            if (Math.abs(delta) > 0.001D) {
                currentBest = null;
                preferSmaller = false;
                closestRatioDiff = ratioDiff;
            }

            // Within a group, sizes that cover the target on both sides beat smaller ones. Among
            // covering sizes the smallest area is kept; while none cover, the largest smaller size
            // is kept.
            if (size >= targetMax && minSize >= targetMin) {
                if (!preferSmaller) {
                    preferSmaller = true;
                    currentBest = choice;
                } else if (compareArea(choice, currentBest) < 0) {
                    currentBest = choice;
                }
            } else if (!preferSmaller && (currentBest == null || compareArea(choice, currentBest) > 0)) {
                currentBest = choice;
            }
        }

        // Example: target 1920x1080 with choices 1280x720, 2560x1440, 3840x2160, 640x480. 1280x720
        // opens the group as a non-covering candidate. 2560x1440 has the same ratio and covers the
        // target, so it replaces 1280x720. 3840x2160 also covers but is larger, so it is not
        // taken. 640x480 is about 0.44 further off in ratio and is skipped. The result is
        // 2560x1440. An empty list returns null.
        bestSize = currentBest;
        return bestSize;
    }

    private static int compareArea(ImageSize a, ImageSize b) {
        // Areas are computed as long so that products of large sides cannot overflow int. Only the
        // sign of the difference is returned.
        long delta = (long) a.width * a.height - (long) b.width * b.height;
        return Long.signum(delta);
    }
}
