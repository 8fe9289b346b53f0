/*
 * Read-only accessors for an asset's compressed path, name and thumbnail path.
 */
package com.facebook.flash.app.network.download;

public interface TemporaryAssetResourceSpec {
    public String getCompressedResourcePath();

    public abstract String getName();

    public abstract String getThumbnailPath();
}
