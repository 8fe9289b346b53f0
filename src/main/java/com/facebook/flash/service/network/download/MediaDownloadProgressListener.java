package com.facebook.flash.service.network.download;

/**
 * A listener that a caller may attach to a download when it starts the downloader; the download
 * state keeps it while the download runs.
 */
public interface MediaDownloadProgressListener {
}
