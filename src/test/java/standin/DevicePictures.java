/*
 * Stands in for the device's media store in gallery tests. add writes one small JPEG in the given
 * colour and registers this provider under the "media" authority. query then answers only the
 * external images URI, with a single row for that file.
 */
package standin;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.shadows.ShadowContentResolver;

/** For the gallery tests: the device's media store, holding one picture and no thumbnails. */
public final class DevicePictures extends DeviceProvider {
  private final File picture;

  private DevicePictures(File picture) {
    this.picture = picture;
  }

  /** Writes the picture (64 by 48, in the colour) and gives the app the media store holding it. */
  public static File add(Context context, int colour) throws Exception {
    // The path is fixed, so a second add in the same test overwrites the same picture.
    File file = new File(context.getFilesDir(), "DCIM/beach.jpg");
    file.getParentFile().mkdirs();
    Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(colour);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Compressed as JPEG at quality 90; the alpha channel of the colour does not survive.
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    ShadowContentResolver.registerProviderInternal("media", new DevicePictures(file));
    return file;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
      String sortOrder) {
    // The cursor uses the caller's projection. The row below has three values (id, path, modified
    // time), so the projection must name exactly three columns in that order, or addRow throws
    // IllegalArgumentException.
    MatrixCursor cursor = new MatrixCursor(projection);
    // Any other URI, such as a thumbnails URI, gets an empty cursor with the same columns.
    if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
      cursor.addRow(new Object[] {1L, picture.getPath(), picture.lastModified()});
    }
    return cursor;
  }
}
