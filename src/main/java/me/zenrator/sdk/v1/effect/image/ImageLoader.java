/*
 * Records a source string and an asset flag, and nothing else.
 */
package me.zenrator.sdk.v1.effect.image;

/**
 * Where an effect's preview image comes from: a web address, a file, or an app asset. Making
 * one reads nothing; the image is read by whoever shows it.
 */
public final class ImageLoader {
    private final String mSource;
    private final boolean mIsAsset;

    private ImageLoader(String source, boolean isAsset) {
        mSource = source;
        mIsAsset = isAsset;
    }

    /** An image at a web address. */
    public static ImageLoader load(String url) {
        // Builds exactly what load(url, false) would, so nothing here tells a web address from a
        // disk path.
        return new ImageLoader(url, false);
    }

    /** An image in a file, or in the app's assets when isAsset is true. */
    public static ImageLoader load(String path, boolean isAsset) {
        return new ImageLoader(path, isAsset);
    }
}
