package com.facebook.flash.app.media.upload.job;

import android.app.job.JobParameters;

import com.facebook.flash.analytics.FlashEvents;

final class UploadJobFinisher implements Runnable {
  final FlashUploadJobService service;
  private JobParameters jobParameters;

  public UploadJobFinisher(
      FlashUploadJobService service,
      JobParameters jobParameters) {
    this.service = service;
    this.jobParameters = jobParameters;
  }

  @Override
  public final void run() {
    // if there are no more uploads notify the job scheduler that the job is complete
    if (service.uploadCoordinator.getJobCount() == 0) {
      service.logEvent(FlashEvents.FLASH_MEDIA_UPLOAD_SCHEDULED_JOB_FINISHED, jobParameters);
      // False means the scheduler does not reschedule the job.
      service.jobFinished(jobParameters, false);
    }

    // resume any uploads that were pending
    service.uploadCoordinator.resumeUploads();
  }

}
