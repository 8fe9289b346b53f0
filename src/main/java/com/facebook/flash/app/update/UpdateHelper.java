/*
 * Chooses the update destination in a fixed order and returns a VIEW intent for it. Only the store
 * step queries the PackageManager.
 */
package com.facebook.flash.app.update;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Finds where an update is got: the download link the server gave, or else the app's page in an
 * app store on the device, or else that page on the web.
 */
public class UpdateHelper {
  private final PackageManager packageManager;

  public UpdateHelper(PackageManager packageManager) {
    this.packageManager = packageManager;
  }

  /** A VIEW intent for the download link, or for the package's store page when there is none. */
  public Intent createUpdateIntent(String packageName, String downloadLink) {
    // A null or empty link both fall through to the store.
    if (downloadLink != null && !downloadLink.isEmpty()) {
      return new Intent(Intent.ACTION_VIEW, Uri.parse(downloadLink));
    }
    Intent storeIntent =
        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    // A null result means nothing on the device handles market: links, so the web address of the
    // same page is used instead.
    if (packageManager.resolveActivity(storeIntent, 0) != null) {
      return storeIntent;
    }
    return new Intent(Intent.ACTION_VIEW,
        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
  }
}
