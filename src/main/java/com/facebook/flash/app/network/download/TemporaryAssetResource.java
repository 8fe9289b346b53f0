/*
 * Immutable value holding an asset's compressed file path, name and optional thumbnail path, built
 * through the builder or read back from a Parcel. writeToParcel and the Parcel constructor keep
 * the same field order, with an int flag before the thumbnail that marks whether it is present.
 * equals and hashCode both use all three fields, so equal resources hash alike.
 */
package com.facebook.flash.app.network.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * Metadata describing one asset.
 */
public class TemporaryAssetResource implements Parcelable, TemporaryAssetResourceSpec {
	/**
	 * Android uses this to recreate instances from a Parcel; it delegates to the private Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<TemporaryAssetResource> CREATOR = new Parcelable.Creator<TemporaryAssetResource>() {
		@Override
		public final TemporaryAssetResource createFromParcel(Parcel parcel) {
			return new TemporaryAssetResource(parcel);
		}

		@Override
		public final TemporaryAssetResource[] newArray(int size) {
			return new TemporaryAssetResource[size];
		}
	};
	// The compressed local file path to the resource.
	private final String compressedResourcePath;
	// The name of the resource.
	private final String name;
	// The compressed thumbnail file path.
	private final String thumbnailPath;

	TemporaryAssetResource(TemporaryAssetResource$Builder builder, byte marker) {
		this(builder);
	}

	private TemporaryAssetResource(TemporaryAssetResource$Builder builder) {
		// Throws NullPointerException with these messages if null was set on the builder for path
		// or name; a null thumbnail is allowed.
		this.compressedResourcePath = Preconditions.checkNotNull(builder.compressedResourcePath, "compressedResourcePath is null");
		this.name = Preconditions.checkNotNull(builder.name, "name is null");
		this.thumbnailPath = builder.thumbnailPath;
	}

	private TemporaryAssetResource(Parcel parcel) {
		this.compressedResourcePath = parcel.readString();
		this.name = parcel.readString();
		// A flag of 0 means the writer had no thumbnail, and any other value means a string
		// follows. For example, a resource without a thumbnail is read as path, name, 0.
		if (parcel.readInt() == 0) {
			this.thumbnailPath = null;
		} else {
			this.thumbnailPath = parcel.readString();
		}
	}

	/**
	 * Creates a new builder for {@link TemporaryAssetResource}.
	 */
	public static TemporaryAssetResource$Builder newBuilder() {
		return new TemporaryAssetResource$Builder((byte) 0);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.compressedResourcePath);
		parcel.writeString(this.name);
		// A null thumbnail is written as the single int 0 and nothing more, which keeps the reader
		// aligned because it reads the flag before deciding whether to read a string.
		if (this.thumbnailPath == null) {
			parcel.writeInt(0);
		} else {
			parcel.writeInt(1);
			parcel.writeString(this.thumbnailPath);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TemporaryAssetResource)) {
			return false;
		}
		TemporaryAssetResource other = (TemporaryAssetResource) obj;
		if (!Objects.equal(this.compressedResourcePath, other.compressedResourcePath)) {
			return false;
		}
		if (!Objects.equal(this.name, other.name)) {
			return false;
		}
		if (!Objects.equal(this.thumbnailPath, other.thumbnailPath)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		Object[] objArr = new Object[3];
		objArr[0] = this.compressedResourcePath;
		objArr[1] = this.name;
		objArr[2] = this.thumbnailPath;
		return Objects.hashCode(objArr);
	}

	@Override
	public String getCompressedResourcePath() {
		return this.compressedResourcePath;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getThumbnailPath() {
		return this.thumbnailPath;
	}

}
