/*
 * Base for loadable assets. Equality and hashCode use the key alone, while ordering uses
 * sortOrder, so AssetStore can drop repeated keys in a HashSet and sort each list.
 */
package com.facebook.flash.app.model;

public abstract class AssetItem implements Comparable {
    private final String key;
    private final String title;
    private final String path;
    private final String url;
    private final String thumbnailUrl;
    private final String subtitle;
    private final int sortOrder;

    @Override
    public int compareTo(final Object asset) {
        return compareSortOrder((AssetItem) asset);
    }

    /**
     * Note the parameter order: thumbnailUrl comes before url.
     */
    public AssetItem(
            final String key,
            final String title,
            final String path,
            final String thumbnailUrl,
            final String url,
            final String subtitle,
            final int sortOrder) {
        this.key = key;
        this.title = title;
        this.path = path;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.subtitle = subtitle;
        this.sortOrder = sortOrder;
    }

    public final String getId() {
        return key;
    }

    public final String getTitle() {
        return title;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    private int getSortOrder() {
        return sortOrder;
    }

    private int compareSortOrder(final AssetItem other) {
        return Integer.valueOf(sortOrder).compareTo(other.getSortOrder());
    }

    @Override
    public boolean equals(final Object that) {
        if (this == that) {
            return true;
        } else if (that == null || !(that instanceof AssetItem)) {
            return false;
        }

        AssetItem asset = (AssetItem) that;
        // Only the key decides equality, so two items with the same key but different titles or
        // urls are equal. A null key throws NullPointerException here and in hashCode.
        return key.equals(asset.key);

    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
