/*
 * Turns asset metadata for a locally stored frame into an OverlayFrame, reading each overlay's
 * placement and size from its file name.
 */
package com.facebook.flash.app.model.frame;

import com.facebook.flash.app.model.AssetFactory;
import com.facebook.flash.app.model.AssetItem;
import com.facebook.flash.app.model.metadata.Asset;
import com.facebook.flash.common.FileStorage;

final class LocalFrameFactory implements AssetFactory {

  private LocalFrameFactory() {
  }

  LocalFrameFactory(byte unused) {
    this();
  }

  @Override
  public final AssetItem createAsset(Asset asset, String askUrl, String extraData, String localDir) {
    // The extraData argument is not used; localDir is passed on to the frame instead.
    return createLocalFrame(asset, askUrl, localDir);
  }

  @Override
  public final int getVersion() {
    return 2;
  }

  private static BaseFrame createLocalFrame(Asset info, String askUrl, String localDir) {
    String[] files = (String[]) info.files.toArray(new String[info.files.size()]);
    int[] alignments = new int[files.length];
    float[] scales = new float[files.length];
    for (int i = 0; i < files.length; i++) {
      // File names look like "<alignment>" or "<alignment>_<scale percent>"
      String[] parts = FileStorage.stripExtension(files[i]).split("_");
      // An alignment that does not name a Gravity2 constant makes valueOf throw
      // IllegalArgumentException, which fails the whole frame.
      alignments[i] = Gravity2.valueOf(parts[0]).gravityFlag;
      // A scale is parsed only when there is exactly one underscore, e.g. "topright_75" gives
      // 0.75; "topright" or a name with more parts gets 1.
      if (parts.length == 2) {
        scales[i] = parseScale(parts[1]);
      } else {
        scales[i] = 1;
      }
      // The array is rewritten in place, so OverlayFrame receives full paths under localDir.
      files[i] = FileStorage.joinPath(localDir, files[i]);
    }
    return new OverlayFrame(
        info.id, info.name, "local", askUrl, localDir,
        files, alignments, scales, info.position);
  }

  private static float parseScale(String scale) {
    try {
      // Percent to fraction: "150" gives 1.5, and non-numeric text falls back to 1.
      return Integer.parseInt(scale) / 100f;
    } catch (NumberFormatException e) {
      return 1f;
    }
  }
}
