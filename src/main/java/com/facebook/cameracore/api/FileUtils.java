/*
 * Makes sure the parent directory of a file exists before the file is written, creating any
 * missing directories.
 */
package com.facebook.cameracore.api;

import java.io.File;
import java.io.IOException;

public final class FileUtils {

    public static void ensureParentDirectory(File file) throws IOException {
        File parentDir = new File(file.getParent());
        // An existing directory passes straight through. mkdirs returning false means creation
        // failed, and that is reported as an IOException.
        if (!parentDir.exists() && !parentDir.mkdirs()) {
            throw new IOException("Could not create path for file: " + file.getAbsolutePath());
        }
    }

}
