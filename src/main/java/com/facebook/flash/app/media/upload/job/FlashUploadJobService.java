/*
 * Entry point the Android job scheduler calls for scheduled upload jobs. On start it pulls the
 * coordinator, analytics logger and background executor from FlashUploadJobServiceInjector if they
 * are not already set. It then logs a start event tagged with the job id and hands the job to
 * UploadJobFinisher on the executor. The finisher later reads this service's uploadCoordinator and
 * calls logEvent. On stop the service only logs.
 */
package com.facebook.flash.app.media.upload.job;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.facebook.analytics2.logger.AnalyticsEvent;
import com.facebook.flash.analytics.FlashAnalyticsLogger;
import com.facebook.flash.analytics.FlashEvents;
import com.facebook.flash.app.concurrent.BackgroundExecutor;
import com.facebook.flash.app.media.upload.FlashUploadCoordinator;
import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ExecutorService;

/**
 * This is the {@link JobService} that the system goes through to start scheduled upload jobs.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class FlashUploadJobService extends JobService {
  static final String TAG = FlashUploadJobService.class.getSimpleName();

  @BackgroundExecutor private ExecutorService executor;
  private FlashAnalyticsLogger analyticsLogger;

  FlashUploadCoordinator uploadCoordinator;

  @Override
  public boolean onStartJob(final JobParameters params) {
    ensureInjected();

    logEvent(FlashEvents.FLASH_MEDIA_UPLOAD_SCHEDULED_JOB_STARTED, params);

    // The work runs off the calling thread, and the job stays open until jobFinished is called
    // with these params.
    executor.execute(new UploadJobFinisher(this, params));

    // return true indicates we need to keep running in a different thread
    return true;
  }

  @Override
  public boolean onStopJob(final JobParameters params) {
    logEvent(FlashEvents.FLASH_MEDIA_UPLOAD_SCHEDULED_JOB_STOPPED, params);

    // Returning true asks the scheduler to reschedule the job after the system stops it.
    return true;
  }

  /**
   * Injection happens at most once per service instance: later starts reuse the fields when all
   * three are already set.
   */
  private void ensureInjected() {
    if (uploadCoordinator != null && analyticsLogger != null && executor != null) {
      return;
    }

    FlashUploadJobServiceInjector injector = new FlashUploadJobServiceInjector(this);

    uploadCoordinator = injector.getCoordinator();
    analyticsLogger = injector.getAnalyticsLogger();
    executor = injector.getExecutor();
  }

  final void logEvent(final AnalyticsEvent event, final JobParameters jobParams) {
    ImmutableMap.Builder<String, String> metaData = ImmutableMap.builder();
    metaData.put("job_id", String.valueOf(jobParams.getJobId()));

    analyticsLogger.logEvent(event, metaData.build());
  }

}
