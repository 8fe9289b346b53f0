package com.facebook.facetracker.loader;

import android.content.Context;

import com.facebook.debug.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import me.zenrator.sdk.android.util.FileDownloader;

public final class AssetModelLoader implements ModelLoader {
    private final Context context;
    private final ModelLoader next;

    public AssetModelLoader(Context context, ModelLoader modelLoader) {
        this.context = context;
        this.next = modelLoader;
    }

    /**
     * Each model source is fetched to a local file named "zenrator-1.bin", "zenrator-2.bin" and so on,
     * in key iteration order, and its map value is replaced by that file's absolute path before
     * the map is passed on. If next is null, nothing is fetched or passed on.
     */
    @Override
    public final void load(HashMap<String, String> models) {
        try {
            if (next != null) {
                int i = 0;
                for (String str : models.keySet()) {
                    downloadModel(context, str, models, "zenrator-" + (i + 1) + ".bin");
                    i++;
                }
                this.next.load(models);
            }
        } catch (IOException exc) {
            Logger.error("AssetFaceTrackerModelLoader", "Error while loading face tracker models from asset.",
                    exc);
        } finally {
            for (String key : models.keySet()) {
                deleteFile(models.get(key));
            }
        }
    }

    /**
     * Overwrites the entry for str in place, so the caller's map ends up holding local paths.
     */
    private static void downloadModel(Context context, String str, HashMap<String, String> models,
            String destinationName) throws IOException {
        File modelFile = FileDownloader.download(context, models.get(str), destinationName);
        models.put(str, modelFile.getAbsolutePath());
    }

    private static void deleteFile(String path) {
        File file = new File(path);
        file.delete();
    }
}
