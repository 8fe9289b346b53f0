/*
 * Collects the local file path of every download state known to the media download manager and
 * passes that set to FileStorage.clearCacheExcept. create and the constructor only wire in the
 * manager; all the work happens in deleteUnusedFiles.
 */
package com.facebook.flash.service.network;

import com.facebook.flash.common.FileStorage;
import com.facebook.flash.service.network.download.DownloadState;
import com.facebook.flash.service.network.download.MediaDownloadManager;
import com.facebook.flash.service.network.download.MediaDownloadProgressListener;
import com.facebook.inject.Injector2;
import com.google.common.base.Strings;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class FileCleanup {
  private final MediaDownloadManager downloadManager;

  public FileCleanup(MediaDownloadManager downloadManager) {
    this.downloadManager = downloadManager;
  }

  public final void deleteUnusedFiles() {
    // The manager is initialized without a progress listener so that its download states can be
    // read here.
    downloadManager.initialize((MediaDownloadProgressListener) null);
    Collection<DownloadState> states = downloadManager.getDownloadStates().values();
    // A HashSet collapses states that share a path. It is sized to the number of states.
    HashSet<File> files = new HashSet<File>(states.size());
    for (DownloadState state : states) {
      addFileIfValid(files, state.localFilepath);
    }
    FileStorage.clearCacheExcept(files);
  }

  private static void addFileIfValid(Set<File> fileSet, String path) {
    // Null or empty paths are skipped, so they never become File entries.
    if (!Strings.isNullOrEmpty(path)) {
      fileSet.add(new File(path));
    }
  }

  public static final FileCleanup create(Injector2 context) {
    return new FileCleanup(FlashServiceNetworkModule.provideMediaDownloadManager(context));
  }
}
