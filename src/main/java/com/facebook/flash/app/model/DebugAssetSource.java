/*
 * Reads assets from the file system. Category names are the entries of a directory resolved from
 * the downloads directory and basePath, and each category's assets come from that directory,
 * filtered by the manifest. Debug builds also add every file in the matching directory under the
 * public flash_debug directory, without filtering. Both sets use the file url prefix.
 */
package com.facebook.flash.app.model;

import android.os.Environment;

import com.facebook.common.build.BuildConstants;
import com.facebook.flash.app.model.metadata.Asset;
import com.facebook.flash.common.FileStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DebugAssetSource<T extends AssetItem> extends BaseAssetSource<T> {
    public DebugAssetSource(
            final String basePath,
            final AssetFactory<T> factory) {
        super(basePath, factory);
    }

    @Override
    protected final String[] listNames() {
        String cacheDirectoryPath = getCacheDirectoryPath();
        // File.list returns null if the directory is missing or unreadable, and an empty list is
        // returned then.
        String[] names = new File(cacheDirectoryPath).list();
        return names != null ? names : new String[0];
    }

    private String getCacheDirectoryPath() {
        File downloadsDir = FileStorage.getDownloadsDir();
        return FileStorage.resolvePath(downloadsDir, basePath);
    }

    private String getDebugDirectoryPath() {
        File debugDir = Environment.getExternalStoragePublicDirectory("flash_debug");
        return FileStorage.resolvePath(debugDir, basePath);
    }

    @Override
    public final List<T> getAssets(final String category) {
        List<T> result = new ArrayList<>();
        // Cache assets come first and debug assets are appended after them; no de-duplication
        // happens here.
        result.addAll(loadFromDirectory(category, getCacheDirectoryPath(), true));

        if (BuildConstants.isDebug()) {
            result.addAll(loadFromDirectory(category, getDebugDirectoryPath(), false));
        }

        return result;
    }

    private List<T> loadFromDirectory(
            final String category,
            final String dir,
            final boolean filterByManifest) {
        // The category directory is dir joined with the category name; File.list gives null if
        // that directory does not exist.
        String path = FileStorage.joinPath(dir, category);

        String[] views = new File(path).list();
        List<Asset> assets;

        // Only cache files are checked against the manifest; debug files become assets directly.
        if (filterByManifest) {
            assets = filterAssets(views);
        } else {
            assets = toAssetList(views);
        }

        return loadAssets(category, path, assets, FileStorage.FILE_PREFIX);
    }

    private static List<Asset> toAssetList(final String[] viewPaths) {
        // A null or empty listing gives an empty list.
        if (viewPaths == null || viewPaths.length == 0) {
            return Collections.emptyList();
        }
        List<Asset> assets = new ArrayList<>();
        for (String key : viewPaths) {
            String viewPath = key;
            // Each file name serves as both the first and third constructor argument, with
            // category "default", 0, and null for the rest.
            assets.add(new Asset(
                    key,
                    null,
                    viewPath,
                    "default",
                    0,
                    null));
        }
        return assets;
    }
}
