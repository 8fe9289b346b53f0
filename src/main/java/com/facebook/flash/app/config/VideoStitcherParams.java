package com.facebook.flash.app.config;

import com.facebook.mobileconfig.MobileConfigParams;

/**
 * The MobileConfig parameters used by the video stitcher.
 */
final class VideoStitcherParams {

  /**
   * See {@link MobileConfigParams#flash_mc_server_video_stitcher_use_server_video_stitcher}
   */
  public static final long useServerVideoStitcher =
      MobileConfigParams.flash_mc_server_video_stitcher_use_server_video_stitcher;

  /**
   * See {@link MobileConfigParams#flash_mc_server_video_stitcher_test_use_server_video_stitcher}
   */
  public static final long testUseServerVideoStitcher =
      MobileConfigParams.flash_mc_server_video_stitcher_test_use_server_video_stitcher;

}
