/*
 * Receives FileDownloader lifecycle callbacks and turns the final ones into an outcome on the task
 * itself. A finished download passes its file path to the task, and an error or a duplicate-task
 * warning becomes an exception on it. Pending, progress, connected and block-complete events are
 * ignored.
 */
package com.facebook.flash.app.network.download;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

final class DownloadTaskListener extends FileDownloadListener {
    public DownloadTaskListener() {
    }

    @Override
    protected final void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected final void started(BaseDownloadTask task) {
        String tag = AssetDownloadNetworkRequestRunner.TAG;
        Integer.valueOf(task.getId());
    }

    @Override
    protected final void blockComplete(BaseDownloadTask task) {
    }

    @Override
    protected final void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected final void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

    }

    /**
     * Every task given to this listener must be a FlashDownloadTask, or this cast throws
     * ClassCastException; error and warn cast the same way.
     */
    @Override
    protected final void completed(BaseDownloadTask task) {
        String tag = AssetDownloadNetworkRequestRunner.TAG;
        Integer.valueOf(task.getId());
        ((FlashDownloadTask) task).setResult(task.getPath());
    }

    @Override
    protected final void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        String tag = AssetDownloadNetworkRequestRunner.TAG;
    }

    @Override
    protected final void error(BaseDownloadTask task, Throwable e) {
        com.facebook.debug.log.Logger.error(AssetDownloadNetworkRequestRunner.TAG, "Error!", e);
        ((FlashDownloadTask) task).setException(e);
    }

    /**
     * FileDownloader calls warn when an identical task is already running, so this second task
     * fails instead of waiting on the first.
     */
    @Override
    protected final void warn(BaseDownloadTask task) {
        com.facebook.debug.log.Logger.error(AssetDownloadNetworkRequestRunner.TAG, "Warning!");
        ((FlashDownloadTask) task).setException(new RuntimeException("Dumplicate download task for " + ((FlashDownloadTask) task).getIdentifier()));
    }
}
