package com.facebook.omnistore;

/**
 * Part of a small replacement for the sync store client: a collection's label followed by its
 * segments, written "label:segment:...". Two names are equal when they read the same.
 */
public final class CollectionName {
  private final String name;

  private CollectionName(String name) {
    this.name = name;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof CollectionName && name.equals(((CollectionName) other).name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return name;
  }

  public static final class Builder {
    private final StringBuilder name;

    Builder(String label) {
      name = new StringBuilder(label);
    }

    public Builder addSegment(String segment) {
      name.append(':').append(segment);
      return this;
    }

    public CollectionName build() {
      return new CollectionName(name.toString());
    }
  }
}
