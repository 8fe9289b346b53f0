/*
 * Scheduled job that hands every MediaStore2 entry to the duplicate download detector so it can
 * prune stale entries, in any network state. Both collaborators are resolved from the injector
 * once, in the constructor, and are reused on every run.
 */
package com.facebook.flash.service.scheduler;

import com.facebook.flash.app.data.cache.MediaStore2;
import com.facebook.flash.app.network.download.MediaDownloadDuplicateDetector;
import com.facebook.flash.service.scheduler.job.ScheduledJob;
import com.facebook.inject.Injector2;

/**
 * Passes the media store's entries to the duplicate download detector on every run.
 */
public class DuplicateDownloadCleanupJob implements ScheduledJob {

  private static final String TAG = UpdateCheckJob.class.getSimpleName();

  private MediaStore2 mediaStore;
  private MediaDownloadDuplicateDetector duplicateDetector;

  public static final DuplicateDownloadCleanupJob create(
      Injector2 injector) {
    return new DuplicateDownloadCleanupJob(injector);
  }

  public DuplicateDownloadCleanupJob(Injector2 injector) {
    this.mediaStore = SchedulerModule.getMediaStore(injector);
    this.duplicateDetector = SchedulerModule.getDuplicateDetector(injector);
  }

  @Override
  public final boolean shouldRun(final int networkState) {
    // The network state is ignored, so the job runs on every scheduler pass, even with no network.
    return true;
  }

  @Override
  public final void run() {
    // getAll is called on each run, so the detector always sees the store's current entries.
    duplicateDetector.pruneStaleEntries(mediaStore.getAll());
  }

}
