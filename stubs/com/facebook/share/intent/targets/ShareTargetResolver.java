package com.facebook.share.intent.targets;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small replacement for the outside share-target library: finds the activities that can
 * receive a share intent, through the package manager, in its order. The result of the last
 * resolve is kept, as a whole and by package.
 */
public final class ShareTargetResolver {
  private static LinkedHashMap<String, LinkedHashMap<ActivityInfo, ShareTargetInfo>> targetsByPackage =
      new LinkedHashMap<>();
  private static int targetCount;

  private ShareTargetResolver() {
  }

  /**
   * The activities that can receive the intent, with their labels and icons, leaving out the
   * packages and the activities (by class name) given.
   */
  public static synchronized LinkedHashMap<ActivityInfo, ShareTargetInfo> resolveShareTargets(
      PackageManager packageManager, Context context, Intent intent,
      List<String> excludedPackages, List<String> excludedActivities) {
    LinkedHashMap<ActivityInfo, ShareTargetInfo> targets = new LinkedHashMap<>();
    LinkedHashMap<String, LinkedHashMap<ActivityInfo, ShareTargetInfo>> byPackage =
        new LinkedHashMap<>();
    List<ResolveInfo> resolved = packageManager.queryIntentActivities(intent, 0);
    for (ResolveInfo info : resolved) {
      ActivityInfo activity = info.activityInfo;
      if (activity == null
          || activity.packageName.equals(context.getPackageName())
          || excludedPackages.contains(activity.packageName)
          || excludedActivities.contains(activity.name)) {
        continue;
      }
      ShareTargetInfo target =
          new ShareTargetInfo(info.loadLabel(packageManager), info.loadIcon(packageManager));
      targets.put(activity, target);
      LinkedHashMap<ActivityInfo, ShareTargetInfo> ofPackage = byPackage.get(activity.packageName);
      if (ofPackage == null) {
        ofPackage = new LinkedHashMap<>();
        byPackage.put(activity.packageName, ofPackage);
      }
      ofPackage.put(activity, target);
    }
    targetsByPackage = byPackage;
    targetCount = targets.size();
    return targets;
  }

  /** How many targets the last resolve found. */
  public static synchronized int getTargetCount() {
    return targetCount;
  }

  /** The targets of the last resolve, by package, in the resolve's order. */
  public static synchronized Map<String, LinkedHashMap<ActivityInfo, ShareTargetInfo>> getTargetsByPackage() {
    return Collections.unmodifiableMap(targetsByPackage);
  }
}
