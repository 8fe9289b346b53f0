package com.facebook.flash.app.model.metadata;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Data model for the metadata for assets.
 */
public class AssetManifestModel {

  private static final ObjectMapper sMapper = new ObjectMapper();

  static {
    // A single json object where a list is expected is read as a one-element list.
    sMapper.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
    sMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
  }

  public List<Asset> masks;
  public List<Asset> stickers;
  public List<Asset> frames;

  {
    // Lists default to empty so a manifest lacking a type still returns an empty list; an explicit
    // json null would still make that field null.
    this.masks = new ArrayList<>();
    this.stickers = new ArrayList<>();
    this.frames = new ArrayList<>();
  }

  public static AssetManifestModel create(final String serialized) throws IOException {
    final AssetManifestModel model = sMapper.readValue(serialized, AssetManifestModel.class);
    // Positions are renumbered after parsing, so any position in the json is overwritten by array
    // order.
    model.applyPositions();
    return model;
  }

  public static AssetManifestModel create(final InputStream serialized) throws IOException {
    final AssetManifestModel model = sMapper.readValue(serialized, AssetManifestModel.class);
    model.applyPositions();
    return model;
  }

  /**
   * Get the list of assets for the given {@link AssetManifest.AssetType}.
   *
   * @param type asset type, see {@link AssetManifest.AssetType}
   * @return list of assets for the given type
   * @throws IllegalArgumentException if the type is unknown
   */
  public List<Asset> getAssets(@AssetManifest.AssetType final int type) {
    final List<Asset> result;
    switch (type) {
      case AssetManifest.MASKS:
        result = this.masks;
        break;
      case AssetManifest.STICKERS:
        result = this.stickers;
        break;
      case AssetManifest.FRAMES:
        result = this.frames;
        break;
      default:
        // Types other than MASKS, STICKERS and FRAMES throw instead of returning an empty list.
        throw new IllegalArgumentException("no such asset type");
    }
    return result;
  }

  @Override
  public String toString() {
    String result;
    try {
      result = sMapper.writeValueAsString(this);
    } catch (final JsonProcessingException  e) {
      // A serialization failure yields an empty string rather than an exception.
      result = "";
    }
    return result;
  }

  /**
   * Applies the positions of the assets according to their order in the assets array. Needs to be
   * called after parsing JSON to get the correct positions.
   */
  public void applyPositions() {
    applyPositions(this.masks);
    applyPositions(this.frames);
    applyPositions(this.stickers);
  }

  /**
   * Applies the position of the asset according to the order in the assets array.
   *
   * @param assets The assets that should have the position applied to them.
   */
  private static void applyPositions(final List<Asset> assets) {
    // Null lists are skipped; positions become 0 to size minus 1 in list order.
    if (assets != null) {
      final int size = assets.size();
      for (int position = 0; position < size; ++position) {
        final Asset asset = assets.get(position);
        asset.position = position;
      }
    }
  }

}
