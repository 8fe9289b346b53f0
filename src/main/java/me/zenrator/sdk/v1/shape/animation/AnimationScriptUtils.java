/*
 * Classifies animation names by their prefix and pulls an integer suffix out of them, using 0
 * whenever there is no number to read.
 */
package me.zenrator.sdk.v1.shape.animation;

public class AnimationScriptUtils {
    private static final String FOLLOW = "follow";

    private static final String STICK = "stick";

    /**
     * Exact match only: follow matches, follow2 does not.
     */
    public static boolean isFollowAnimation(String animationName) {
        return FOLLOW.equals(animationName);
    }

    /**
     * Prefix match, so plain follow counts too; null gives false.
     */
    public static boolean isComplexFolowAnimation(String animationName) {
        return animationName != null && animationName.startsWith(FOLLOW);
    }

    public static boolean isStickAnimation(String animationName) {
        return animationName != null && animationName.startsWith(STICK);
    }

    /**
     * follow2 yields 2; follow and followx throw on parsing and yield 0, as does any name without
     * the prefix, the same result as follow0.
     */
    public static int getFollowAnimationFaceID(String animationName) {
        int result = 0;
        if (isComplexFolowAnimation(animationName)) {
            try {
                result = Integer.parseInt(animationName.substring(FOLLOW.length()));
            } catch (NumberFormatException ex) {
            }
        }
        return result;
    }

    /**
     * stick12 yields 12; stick alone or stickx yields 0 because the empty or bad suffix throws and
     * the exception is swallowed.
     */
    public static int getStickAnimationFacePoint(String animationName) {
        int result = 0;
        if (isStickAnimation(animationName)) {
            try {
                result = Integer.parseInt(animationName.substring(STICK.length()));
            } catch (NumberFormatException ex) {
            }
        }
        return result;
    }
}
