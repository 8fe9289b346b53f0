package com.facebook.flash.app.config;

import com.facebook.mobileconfig.MobileConfigParams;

/**
 * The MobileConfig parameters used by the upload scheduler.
 */
final class UploadSchedulerParams {

  /**
   * See {@link MobileConfigParams#qe_android_flash_uploader_scheduled_upload_enable_job_scheduler}
   */
  public static final long jobSchedulerEnabled =
      MobileConfigParams.qe_android_flash_uploader_scheduled_upload_enable_job_scheduler;

}
