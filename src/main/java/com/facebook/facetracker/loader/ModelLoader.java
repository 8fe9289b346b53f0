/*
 * Single-method contract for handing a map of model entries to a loader.
 */
package com.facebook.facetracker.loader;

import java.util.HashMap;

public interface ModelLoader {
    void load(HashMap<String, String> hashMap);
}
