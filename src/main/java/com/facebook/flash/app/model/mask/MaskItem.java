/*
 * A mask entry whose preview image is expected as preview.png inside the directory given by
 * extraData.
 */
package com.facebook.flash.app.model.mask;

import java.io.File;

import com.facebook.flash.app.model.AssetItem;
import com.facebook.flash.common.FileStorage;

public final class MaskItem extends AssetItem{

  private TriggerLabel label;
  private String previewPath;

  public MaskItem(String key, String title, String url,
      String extraData, TriggerLabel label, int position) {
    super(key, title, "local", url, extraData, null, position);
    this.label = label;
    // An absolute directory gets FILE_PREFIX in front and a relative one is joined as is; a null
    // extraData throws NullPointerException here.
    this.previewPath = extraData.startsWith(File.separator) ? FileStorage.joinPaths(FileStorage.FILE_PREFIX, extraData, "preview.png")
            : FileStorage.joinPath(extraData, "preview.png");
  }

  public final TriggerLabel getSortOrder() {
    return label;
  }

  public final String getPreviewPath() {
    return previewPath;
  }
}
