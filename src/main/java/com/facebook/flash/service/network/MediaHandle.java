package com.facebook.flash.service.network;

import com.facebook.common.internal.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Provides encapsulation for stored media. MediaHandles provide stable methods for referencing data
 */
public class MediaHandle {
  public final MediaHandleType type;
  public final String value;

  /**
   * Convert String types into MediaHandle objects, supports valid MediaHandleType values
   * @param uri uri to convert
   * @return MediaHandle object representing uri
   * @throws IllegalArgumentException if there is no type corresponding to the given uri
   */
  public static MediaHandle parse(final String uri) {
    // Prefixes are tried in enum order; the first one matching the start of the uri wins, and the
    // rest of the uri becomes the value.
    for (MediaHandleType type : MediaHandleType.values()) {
      if (uri.startsWith(type.prefix)) {
        return new MediaHandle(type, uri.substring(type.prefix.length()));
      }
    }
    throw new IllegalArgumentException("Cannot parse uri: " + uri);
  }

  /**
   * Create an Everstore handle
   * @param everstoreHandle string value of Everstore handle
   * @return MediaHandle object
   */
  public static MediaHandle everstoreHandle(final String everstoreHandle) {
    return new MediaHandle(MediaHandleType.EVERSTORE, everstoreHandle);
  }

  /**
   * Convert a list of MediaHandles e.g. FBIDs to a list of raw FBIDs
   * @param mediaHandles MediaHandles to convert
   * @param type type of MediaHandle in the provided list
   * @return list of corresponding handle values
   * @throws IllegalArgumentException if the media handle does not equal the provided type
   */
  public static List<String> toValues(final List<MediaHandle> mediaHandles, final MediaHandleType type) {
    final ImmutableList.Builder<String> builder = ImmutableList.builder();

    for (MediaHandle handle : mediaHandles) {
      // Any handle of another type throws, so a mixed list gives no partial result.
      Preconditions.checkArgument(handle.type == type, "Invalid handle type");
      builder.add(handle.value);
    }

    return builder.build();
  }

  /**
   * Convert a list of handle values e.g. raw FBIDs into MediaHandles
   * @param mediaHandleValues Raw MediaHandle values to convert
   * @param type type of handle value in mediaHandles list
   * @return list of corresponding MediaHandles
   */
  public static List<MediaHandle> fromValues(final List<String> mediaHandleValues, final MediaHandleType type) {
    final ImmutableList.Builder<MediaHandle> builder = ImmutableList.builder();

    for (String handle : mediaHandleValues) {
      builder.add(new MediaHandle(type, handle));
    }

    return builder.build();
  }

  private MediaHandle(final MediaHandleType type, final String value) {
    this.type = type;
    this.value = value;
  }

  /**
   * Convert MediaHandle to a uri. The corresponding parse(uri) method will convert the uri to a comparable MediaHandle object
   * @return String version of the MediaHandle
   */
  public final String toUri() {
    return type.prefix + value;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    final MediaHandle that = (MediaHandle) o;

    return type.equals(that.type) && value.equals(that.value);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal handles always get equal hashes.
    return type.hashCode() ^ value.hashCode();
  }

  /**
   * Special types of handles. e.g. Everstore Handles, Facebook IDs
   */
  public enum MediaHandleType {
    EVERSTORE("everstore://"), FBID("fbid://");

    public final String prefix;

    MediaHandleType(String prefix) {
      this.prefix = prefix;
    }
  }
}
