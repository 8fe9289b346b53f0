/*
 * Metadata record for one asset, filled by Jackson from JSON (unknown keys ignored) or built
 * directly through the full constructor. Identity for equals and hashCode is the name alone, so
 * sets and maps treat two assets with the same name as one, and equals also accepts a plain String
 * name. Ordering through compareTo uses position instead. shouldShow defers to the attached rules,
 * and the static predicate and functions wrap it, the name and the id for Guava collection
 * helpers, returning false or null for a null asset.
 */
package com.facebook.flash.app.model.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Function;
import com.google.common.base.Predicate;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Asset implements Cloneable, Comparable<Asset> {

  public static final Predicate<Asset> SHOULD_SHOW_PREDICATE = new Predicate<Asset>() {
    @Override
    public final boolean apply(final Asset asset) {
      return asset != null && asset.shouldShow();
    }
  };

  public static final Function<Asset, String> TO_NAME_FUNCTION = new Function<Asset, String>() {
    @Override
    public final String apply(final Asset asset) {
      return asset == null ? null : asset.name;
    }
  };

  public static final Function<Asset, String> TO_ID_FUNCTION = new Function<Asset, String>() {
    @Override
    public final String apply(final Asset asset) {
      return asset == null ? null : asset.id;
    }
  };

  public String name;
  public String id;

  public String category;

  @JsonProperty("thumbnail_id")
  public String thumbnailId;

  public int position;
  public AssetRules rules;

  @JsonProperty("source_type")
  public String sourceType;

  public List<String> files = new ArrayList<>();

  public String provider;

  {
    // Assets built by Jackson through the no-argument constructor keep this default; the full
    // constructor replaces it with an empty string.
    this.sourceType = "local";
  }

  public Asset() {
  }

  /**
   * Constructs asset.
   */
  public Asset(
      final String id,
      final String thumbnailId,
      final String name,
      final String category,
      final int position,
      final List<String> files) {
    this.position = position;
    this.id = id;
    this.thumbnailId = thumbnailId;
    this.name = name;
    this.category = category;
    this.position = position;
    this.files = files != null ? files : this.files;
    this.sourceType = "";
    this.provider = "";
  }

  public boolean shouldShow() {
    // With no rules attached the asset is always shown.
    return this.rules == null || this.rules.passesAllRules();
  }

  @Override
  public boolean equals(final Object obj) {
    boolean match;
    if (this == obj) {
      match = true;
    } else if (obj == null) {
      match = false;
    } else if (obj instanceof String) {
      // A String argument matches when it equals this asset's name, so an asset can be compared
      // directly with a name; a null name never matches.
      match = name != null && name.equals(obj);
    } else if (getClass() != obj.getClass()) {
      match = false;
    } else {
      final Asset dupe = (Asset) obj;
      if (name != null && name.equals(dupe.name)) {
        match = true;
      } else {
        match = false;
      }
    }
    return match;
  }

  @Override
  public Asset clone() {
    // The files list reference is passed as is, so the clone and the original share the same list
    // object, and rules are shared the same way.
    final Asset asset = new Asset(
        this.id,
        this.thumbnailId,
        this.name,
        this.category,
        this.position,
        this.files);
    asset.provider = provider;
    asset.sourceType = this.sourceType;
    asset.rules = this.rules;
    return asset;
  }

  @Override
  public int compareTo(final Asset otherAsset) {
    // Orders by position only: positions 3 and 7 give a negative result. A null argument throws.
    return Integer.valueOf(this.position).compareTo(otherAsset.position);
  }

  @Override
  public int hashCode() {
    // Hashes the name only, in line with equals; a null name hashes to 0.
    return this.name != null ? this.name.hashCode() : 0;
  }
}
