/*
 * Each getter reads the mobile config on every call and caches nothing, so a config update can
 * change an answer between two calls. The two action-row getters are derived: primary mirrors
 * isSaveHidden, and secondary is true exactly when the show-share flag is on. hasSeenStoryNux and
 * isFirstSend read the same flag, so they always return the same value.
 */
package com.facebook.flash.app.postcapture;

import com.facebook.mobileconfig.inject.ShadowConfigReader;

/**
 * The post-capture and send experiments, read from the mobile config: whether the save button is
 * hidden, whether a save moves on to sending, whether the story tooltip stays until a send, and
 * which actions the send screen offers.
 */
public class FeatureFlags {
  private final ShadowConfigReader mobileConfig;

  public FeatureFlags(ShadowConfigReader mobileConfig) {
    this.mobileConfig = mobileConfig;
  }

  public final boolean isSaveHidden() {
    return mobileConfig.getBoolean(SendButtonConfig.SEND_BUTTON_HIDE_SAVE);
  }

  /**
   * A finished save moves on to sending.
   */
  public final boolean isSaveAllowed() {
    return mobileConfig.getBoolean(SendButtonConfig.SEND_BUTTON_AUTO_ADVANCE);
  }

  /**
   * The story tooltip keeps showing until the user sends; otherwise it is shown once.
   */
  public final boolean hasSeenStoryNux() {
    return mobileConfig.getBoolean(StoryTooltipConfig.STORY_TOOLTIP_UNTIL_SEND_ENABLED);
  }

  /**
   * A send counts as the first one while the story tooltip waits for it.
   */
  public final boolean isFirstSend() {
    return mobileConfig.getBoolean(StoryTooltipConfig.STORY_TOOLTIP_UNTIL_SEND_ENABLED);
  }

  public final boolean isShareHidden() {
    // Negated: with the show-share flag on, this returns false, and getSecondaryActionState then
    // returns true.
    return !mobileConfig.getBoolean(SendButtonConfig.SEND_BUTTON_SHOW_SHARE);
  }

  /**
   * The send screen's actions row offers save when the save button is hidden elsewhere.
   */
  public final boolean getPrimaryActionState() {
    // True when the save flag hides the save button, so the send screen offers save in its place.
    return isSaveHidden();
  }

  /**
   * The send screen's actions row offers share when sharing is on.
   */
  public final boolean getSecondaryActionState() {
    return !isShareHidden();
  }
}
