package com.facebook.imageformat;

/**
 * A small replacement for the outside image-format type: an image format, known by name.
 */
public final class ImageFormat {

  private final String name;

  public ImageFormat(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
