/*
 * Turns an upload id into a platform job. create builds the scheduler from the injector's Context
 * and UploadSchedulerConfig. scheduleUpload is the only entry point, and it does nothing below
 * Lollipop or when the config flag is off.
 */
package com.facebook.flash.app.media.upload.job.scheduler;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.facebook.flash.app.config.UploadSchedulerConfig;
import com.facebook.inject.Injector2;

/**
 * Hands an upload to the system's job scheduler, when the upload job experiment is on: a job
 * under the upload's id runs FlashUploadJobService once a network is there.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class UploadJobScheduler {
  /**
   * The service is named by a string, so this must match the fully qualified name of the service
   * class the job runs.
   */
  private static final String JOB_SERVICE =
      "com.facebook.flash.app.media.upload.job.FlashUploadJobService";

  private final Context context;
  private final UploadSchedulerConfig config;

  public UploadJobScheduler(Context context, UploadSchedulerConfig config) {
    this.context = context;
    this.config = config;
  }

  public static final UploadJobScheduler create(Injector2 injector) {
    return new UploadJobScheduler(
        injector.getInstance(Context.class), injector.getInstance(UploadSchedulerConfig.class));
  }

  public final void scheduleUpload(int uploadId) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
        || !config.isUploadJobSchedulerEnabled()) {
      return;
    }
    JobScheduler scheduler =
        (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    // The upload id doubles as the job id, so scheduling the same upload again replaces its
    // pending job instead of adding a second one.
    scheduler.schedule(new JobInfo.Builder(uploadId, new ComponentName(context, JOB_SERVICE))
        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        .build());
  }
}
