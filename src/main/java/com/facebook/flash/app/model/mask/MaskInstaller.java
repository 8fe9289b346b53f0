/*
 * Copies the masks bundled with the app into the downloads directory and then tells the
 * MaskManager to reload. The need to extract comes from comparing the app's version code with one
 * saved in shared preferences. The saved value is updated only after a run in which every mask
 * succeeded.
 */
package com.facebook.flash.app.model.mask;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.base.app.AppContext;
import com.facebook.debug.log.Logger;
import com.facebook.flash.app.model.ModelModule;
import com.facebook.flash.common.AppVersion;
import com.facebook.flash.common.AssetFiles;
import com.facebook.flash.common.FileExtractor;
import com.facebook.flash.common.FileStorage;
import com.facebook.inject.Injector2;

import java.io.File;

@SuppressLint("SharedPreferenceUse")
public final class MaskInstaller {
  private static final String TAG = MaskInstaller.class.getSimpleName();

  private final MaskManager manager;
  private boolean needsExtract;

  public MaskInstaller(MaskManager manager) {
    // Read once at construction; later preference changes do not affect this instance's flag.
    this.needsExtract = isOutdated();
    this.manager = manager;
  }

  public static final MaskInstaller create(Injector2 injector) {
    return new MaskInstaller(ModelModule.provideMaskManager(injector));
  }

  public final void extractIfNeeded(boolean yesPlease) {
    // Also runs when the flag from com.facebook.common.build.BuildConstants.isDebug() is set, on every call.
    if (yesPlease || needsExtract || com.facebook.common.build.BuildConstants.isDebug()) {
      // Cleared before extracting, so this instance does not repeat a failed run; the unsaved
      // version makes the next new instance try again.
      needsExtract = false;
      extractAssets();
    }
  }

  private void extractAssets() {
    boolean failed = false;
    String category = FileStorage.joinPath("masks", "default");
    String destinationDir = FileStorage.joinPath(FileStorage.getDownloadsDir(), category);
    for (String maskName : AssetFiles.listNames(category)) {
      try {
        String maskPath = FileStorage.joinPath(category, maskName);
        MaskAssets maskAssets = MaskAssets.create(maskPath, AssetFiles.listNames(maskPath));
        String extractDir = FileStorage.joinPath(destinationDir, maskName);
        File dirFile = new File(extractDir);
        // A mask whose target directory already exists is skipped, whatever files it holds.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
          FileExtractor.extract(maskAssets.getArfxPath(), extractDir);
          AssetFiles.copyFile(maskAssets.getPngPath(), extractDir);
        }
      } catch (Exception e) {
        // A failure in one mask is logged and the loop goes on with the rest.
        Logger.logException(TAG, "extractLocalAssets", e);
        failed = true;
      }
    }

    // Only remember the version when every mask was extracted
    if (!failed) {
      saveVersion();
    }

    // Runs after failures too, so any masks that did extract become visible.
    manager.refresh();
  }

  private static void saveVersion() {
    int currentVersion = new AppVersion(AppContext.get()).getVersionCode();
    preferences().edit().putInt(FILES_VERSION, currentVersion).apply();
  }

  private static boolean isOutdated() {
    Application application = AppContext.get();
    int savedVersion = preferences().getInt(FILES_VERSION, 0);
    int currentVersion = new AppVersion(application).getVersionCode();
    // A missing saved value counts as 0; e.g. saved 41 and current 42 means outdated, while an
    // equal or lower current value does not.
    return currentVersion > savedVersion;
  }

  private static SharedPreferences preferences() {
    return PreferenceManager.getDefaultSharedPreferences(AppContext.get());
  }

  private static final String FILES_VERSION = "cameraCoreAssetsVersion";
}
