/*
 * Collects face tracker settings through chained setters and turns them into a FaceTrackerConfig
 * with build(). Only the context, enabled flag, model paths and tracker name can be set here; the
 * other fields keep their field defaults.
 */
package com.facebook.facetracker.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class FaceTrackerConfigBuilder {
    Context context;
    boolean enabled;
    HashMap<String, String> models;
    String modelDir;
    String modelVersion;
    String trackerName;
    int minWidth;
    int minHeight;
    int rotation;
    boolean mirrored;
    boolean verbose = false;
    String version = "0";
    String label;
    boolean forceReload;

    public final FaceTrackerConfigBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public final FaceTrackerConfigBuilder enable() {
        this.enabled = true;
        return this;
    }

    /**
     * Keys the three given paths by fixed model file names; a null path is stored as a null value,
     * since HashMap allows it.
     */
    public final FaceTrackerConfigBuilder setModels(String faceDetectPath, String faceAlignPath, String pdmParamsPath) {
        HashMap hashMap = new HashMap();
        hashMap.put("face_detect_model.bin", faceDetectPath);
        hashMap.put("face_align_model.bin", faceAlignPath);
        hashMap.put("pdm_multires.bin", pdmParamsPath);
        return storeModels(hashMap);
    }

    private FaceTrackerConfigBuilder storeModels(Map<String, String> map) {
        // Copies into a fresh map, so later edits to the argument map do not change the stored
        // models.
        this.models = new HashMap(map);
        return this;
    }

    public final FaceTrackerConfigBuilder setTrackerName(String str) {
        this.trackerName = str;
        return this;
    }

    public final FaceTrackerConfig build() {
        return new FaceTrackerConfig(this);
    }
}
