package com.facebook.flash.app.model.metadata;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.facebook.debug.log.Logger;
import com.facebook.base.app.AppContext;
import com.facebook.flash.common.FileStorage;
import com.facebook.liblite.io.stream.Streams;
import com.google.common.base.Strings;
import com.google.common.collect.Sets;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utility class that handles where the metadata comes from for various stickers.
 * Also handles when to invalidate the metadata.
 */
@SuppressLint("SharedPreferencesUse")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AssetManifest {

  public static final int MASKS = 0;
  public static final int STICKERS = 1;
  public static final int FRAMES = 2;

  private static final String ASSET_METADATA_SHARED_VERSION_PREF_KEY =
      "asset_metadata_pref_version_key";
  private static final String ASSET_METADATA_SHARED_PREF_KEY = "asset_metadata_pref_key";

  // Cached metadata stored with a lower version than this is cleared.
  private static final int MIN_ASSET_METADATA_VERSION = 15;

  // static reference to asset manifest read from resources
  private static final AssetManifestModel sResourceFileManifest =
      getMetadataFromResFile();
  /**
   * Loaded once when the class initializes; afterwards it changes only through setManifest, and
   * clearServerCache does not reset it.
   */
  private static AssetManifestModel sSharedPrefsModel =
      getCachedManifest();

  /**
   * Replaces the server metadata manifest and caches its serialized json in shared preferences.
   *
   * @param model The data
   * @param serialized Serialized json
   */
  public static void setManifest(
      final AssetManifestModel model,
      final String serialized) {
    // The in-memory model is replaced immediately while the preference write with apply is
    // asynchronous.
    sSharedPrefsModel = model;
    getSharedPreferences()
        .edit()
        .putString(ASSET_METADATA_SHARED_PREF_KEY, serialized)
        .putInt(ASSET_METADATA_SHARED_VERSION_PREF_KEY, MIN_ASSET_METADATA_VERSION)
        .apply();
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface AssetType {
  }

  /**
   * Merges the local metadata file with the metadata from the server. Assets in the server
   * metadata take precedence over assets with the same name as in the local metadata.
   *
   * @param type Type of asset to filter for.
   * @return A list of Stickers merged from the metadata file in the resources and the metadata file
   *     from the server (if it exists)
   */
  public static Collection<Asset> mergedAssetsFromAllConfigs(@AssetType final int type) {
    final Map<String, Asset> assetMap = new HashMap<>();
    final int serverAssetCount = sSharedPrefsModel == null
                                 ? 0
                                 : sSharedPrefsModel.getAssets(type).size();
    // Local assets are cloned so the shift below never alters the shared resource manifest, and
    // they are pushed after all server assets; with 3 server stickers, local position 0 becomes 3.
    for (Asset asset : sResourceFileManifest.getAssets(type)) {
      asset = asset.clone();
      asset.position += serverAssetCount;
      assetMap.put(asset.name, asset);
    }
    if (sSharedPrefsModel != null) {
      // Server assets are put last, so they replace local assets with the same name; assets with
      // the same name in one list keep only the last one.
      for (Asset asset : sSharedPrefsModel.getAssets(type)) {
        assetMap.put(asset.name, asset);
      }
    }
    return assetMap.values();
  }

  /**
   * Clears the server metadata cached in shared preferences.
   */
  public static void clearServerCache() {
    getSharedPreferences()
        .edit()
        .remove(ASSET_METADATA_SHARED_PREF_KEY)
        .remove(ASSET_METADATA_SHARED_VERSION_PREF_KEY)
        .apply();
  }

  /**
   * @param type The type of asset to get (eg, mask, frame)
   * @return The list of assets from the server metadata, or from the resource file if there is
   *     no server metadata.
   */
  public static List<Asset> getUpToDateAssets(@AssetType int type) {
    // Returns the server list when one is cached, otherwise the bundled list, never a merge of
    // both.
    return getManifestModel().getAssets(type);
  }

  /**
   * @param optionalReferenceSet Set to intersect with the assets from metadata. Case sensitive.
   * @return Intersection of all the assets in the sticker list filtered by optionalReferenceSet
   */
  public static Set<Asset> intersect(
      @AssetType final int type,
      final String[] optionalReferenceSet) {
    // A null or empty reference set gives an empty result instead of calling the set operation.
    return optionalReferenceSet == null || optionalReferenceSet.length == 0
           ? new HashSet<Asset>()
           : Sets.intersection(
               Sets.newHashSet(mergedAssetsFromAllConfigs(type)),
               Sets.newHashSet(optionalReferenceSet));
  }

  private static AssetManifestModel getManifestModel() {
    return sSharedPrefsModel != null ? sSharedPrefsModel : sResourceFileManifest;
  }

  private static AssetManifestModel getCachedManifest() {
    AssetManifestModel model = null;
    try {
      final SharedPreferences sharedPreferences = getSharedPreferences();
      final String serialized = sharedPreferences.getString(ASSET_METADATA_SHARED_PREF_KEY, null);
      // load the assets metadata downloaded from the server
      if (sharedPreferences.getInt(ASSET_METADATA_SHARED_VERSION_PREF_KEY, -1)
          < MIN_ASSET_METADATA_VERSION) {
        clearServerCache();
      } else if (!Strings.isNullOrEmpty(serialized)) {
        model = AssetManifestModel.create(serialized);
      }
    } catch (final Exception e) {
      Logger.error(AssetManifest.class, "failed to read assets metadata from shared prefs", e);
    }
    return model;
  }

  private static AssetManifestModel getMetadataFromResFile() {
    InputStream resFileStream = null;
    try {
      final Context appContext = AppContext.get();
      resFileStream = FileStorage.openAsset(appContext, "assets_metadata.json");
      return AssetManifestModel.create(resFileStream);
    } catch (final Exception e) {
      Logger.error(AssetManifest.class, "failed to read assets metadata", e);
      // A missing or unreadable bundled file gives an empty model, so getAssets returns empty
      // lists instead of null.
      return new AssetManifestModel();
    } finally {
      Streams.closeQuietly(resFileStream);
    }
  }

  private static SharedPreferences getSharedPreferences() {
    final Context appContext = AppContext.get();
    return PreferenceManager.getDefaultSharedPreferences(appContext);
  }

}
