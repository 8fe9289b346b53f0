package com.facebook.flash.app.model.metadata;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssetRules {

  public AssetLocationRule geofence;
  public AssetExpireRule expire;
  public AssetTriggerRule trigger;

  /**
   * Tells you if an asset passed all the rules. If neither a geofence nor an
   * expire rule is specified, then this method will return true.
   *
   * @return true if passed all applied rules
   */
  public boolean passesAllRules() {
    // The trigger rule is not evaluated, so it never hides an asset.
    return passedRule(geofence) && passedRule(expire);
  }

  private boolean passedRule(final AssetPassableRule rule) {
    // A missing rule counts as passed.
    return (rule == null) ? true : rule.passed();
  }
}
