/*
 * Receives share targets from ShareTargetCache.loadShareTargets, either at once from its cache or
 * later through the main executor.
 */
package com.facebook.flash.app.invite;

import android.content.pm.ActivityInfo;

import com.facebook.share.intent.targets.ShareTargetInfo;

import java.util.Map;

/**
 * Interface for async-loaded share targets.
 */
public interface ShareTargetsCallback {

  void onShareTargetsLoaded(Map<ActivityInfo, ShareTargetInfo> shareTargets);

}
