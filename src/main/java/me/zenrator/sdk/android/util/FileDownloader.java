/*
 * Copies a source into a file of the given name under the app's files directory and returns that
 * file. A source that UrlUtils takes as a URL is streamed from the network; anything else is
 * opened from the assets.
 */
package me.zenrator.sdk.android.util;

import android.content.Context;

import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import me.zenrator.sdk.v1.util.UrlUtils;

/**
 * Copies a file the SDK needs (a model, say) into the app's private files: from a web address,
 * or else from the app's assets.
 */
public final class FileDownloader {
    private FileDownloader() {
    }

    /** @return The local copy, named destinationName */
    public static File download(Context context, String source, String destinationName)
            throws IOException {
        // A file already at this name is overwritten.
        File destination = new File(context.getFilesDir(), destinationName);
        InputStream in = UrlUtils.isUrl(source)
                ? new URL(source).openStream()
                : context.getAssets().open(source);
        // The nested finally blocks close the output before the input, and they still close the
        // input if opening the output fails.
        try {
            OutputStream out = new FileOutputStream(destination);
            try {
                ByteStreams.copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return destination;
    }
}
