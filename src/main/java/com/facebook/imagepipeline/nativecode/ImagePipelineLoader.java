/*
 * Loads the native "imagepipeline" library through SoLoader for the native-code classes, and
 * offers a shared immutable empty list.
 */
package com.facebook.imagepipeline.nativecode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ImagePipelineLoader {
    public static final List<String> EMPTY_LIST = Collections.unmodifiableList(new ArrayList<>());

    public static void loadLibrary() {
        com.facebook.soloader.SoLoader.loadLibrary("imagepipeline");
    }
}
