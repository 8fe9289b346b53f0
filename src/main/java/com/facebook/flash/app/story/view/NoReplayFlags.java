package com.facebook.flash.app.story.view;

import com.facebook.mobileconfig.MobileConfigParams;

/**
 * Holds the experiment parameter that switches off the replay state.
 */
final class NoReplayFlags {
  /** Config param for disabling the replay state in the no-replay test */
  public static final long NO_REPLAY_DISABLED =
      MobileConfigParams.qe_flash_test_no_replay_disable_replay_state;
}
