/*
 * Tells AssetTexture whether to open images as assets or files, and which folder prefix to put
 * before each name.
 */
package me.zenrator.sdk.v1.graphics.texture;

import android.content.Context;

/**
 * Where the images of an effect are read from: the app's assets or a folder on disk.
 */
public interface TextureDataProvider {
    boolean getIsAsset();

    String getBaseFolder();

    Context getContext();
}
