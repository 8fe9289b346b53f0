/*
 * Collects the fields of a TemporaryAssetResource. Each setter stores its value and returns the
 * builder for chaining, and build() passes the builder to the resource's constructor, which
 * null-checks path and name.
 */
package com.facebook.flash.app.network.download;

public class TemporaryAssetResource$Builder {

	/**
	 * Path and name start as empty strings, so they pass the null checks unless a setter stores
	 * null; thumbnailPath may stay null.
	 */
	String compressedResourcePath = "";
	String name = "";
	String thumbnailPath;

	TemporaryAssetResource$Builder(byte marker) {
		this();
	}

	private TemporaryAssetResource$Builder() {}

	public final TemporaryAssetResource build() {
		return new TemporaryAssetResource(this, (byte) 0);
	}

	public final TemporaryAssetResource$Builder setCompressedResourcePath(
			String compressedResourcePath) {
		this.compressedResourcePath = compressedResourcePath;
		return this;
	}

	public final TemporaryAssetResource$Builder setName(
			String name) {
		this.name = name;
		return this;
	}

	public final TemporaryAssetResource$Builder setThumbnailPath(
			String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
		return this;
	}
}
