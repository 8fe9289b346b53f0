/*
 * Final-field holder for the outcome of an upload: a single media handle, the uploaded file, and a
 * list of handles.
 */
package com.facebook.flash.app.media.upload;

import java.io.File;
import java.util.List;

public class MediaUploaderResult {

    public final String mediaHandle;
    public final File file;
    public final List<String> mediaHandles;

    public MediaUploaderResult(String mediaHandle, File file, List<String> mediaHandles) {
        this.mediaHandle = mediaHandle;
        this.file = file;
        this.mediaHandles = mediaHandles;
    }
}
