/*
 * An asset category identified by name, with a label that is always null; DEFAULT is the one
 * category ProviderAssetSource reports.
 */
package com.facebook.flash.app.model;

public final class AssetCategory {
    public static final AssetCategory DEFAULT = new AssetCategory("default", (byte) 0);

    private final String name;
    private final String label;

    private AssetCategory(String name) {
        this.name = name;
        this.label = null;
    }

    /**
     * The byte argument is not read.
     */
    public AssetCategory(String name, byte unused) {
        this(name);
    }
}
