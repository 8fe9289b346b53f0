package com.liulishuo.filedownloader;

/**
 * A small replacement for the subclassable download task the app's downloader extends: the served
 * FileDownloader 1.7.7 keeps the DownloadTask constructor package-private (tasks come from
 * FileDownloader.create), so this class opens it to subclasses in other packages.
 */
public class OpenDownloadTask extends DownloadTask {

  public OpenDownloadTask(String url) {
    super(url);
  }
}
