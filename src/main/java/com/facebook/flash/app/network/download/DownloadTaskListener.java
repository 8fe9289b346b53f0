package com.facebook.flash.app.network.download;

import com.liulishuo.filedownloader.e_2;
import com.liulishuo.filedownloader.q;

/**
 * Links file-downloader callbacks to FlashDownloadTask futures. It assumes every task it receives
 * is a FlashDownloadTask and would throw ClassCastException otherwise.
 */
final class DownloadTaskListener extends q {
    public DownloadTaskListener() {
    }

    @Override
    protected final void a(e_2 task) {
    }

    @Override
    protected final void b(e_2 task) {
        String tag = AssetDownloadNetworkRequestRunner.TAG;
        Integer.valueOf(task.getId());
    }

    @Override
    protected final void c(e_2 task) {
    }

    @Override
    protected final void a(e_2 task, int totalBytes, int soFarBytes) {

    }

    @Override
    protected final void a(e_2 task, int soFarBytes) {

    }

    @Override
    protected final void d(e_2 task) {
        String tag = AssetDownloadNetworkRequestRunner.TAG;
        Integer.valueOf(task.getId());
        ((FlashDownloadTask) task).setResult(task.getPath());
    }

    @Override
    protected final void b(e_2 task, int totalBytes) {
        String tag = AssetDownloadNetworkRequestRunner.TAG;
    }

    @Override
    protected final void a(e_2 task, Throwable e) {
        com.facebook.b.a.a_2.b(AssetDownloadNetworkRequestRunner.TAG, "Error!", e);
        ((FlashDownloadTask) task).setException(e);
    }

    /**
     * A duplicate task fails its own future and does not join the other download.
     */
    @Override
    protected final void e(e_2 task) {
        com.facebook.b.a.a_2.b(AssetDownloadNetworkRequestRunner.TAG, "Warning!");
        ((FlashDownloadTask) task).setException(new RuntimeException("Dumplicate download task for " + ((FlashDownloadTask) task).getIdentifier()));
    }
}
