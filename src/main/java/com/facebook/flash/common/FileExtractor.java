/*
 * Unpacks a zip archive from a file or the app's assets into a directory, refusing any entry that
 * would land outside it. It can also pack a list of files into a new archive. Both methods close
 * their streams in finally blocks even when a copy fails.
 */
package com.facebook.flash.common;

import com.facebook.base.app.AppContext;
import com.facebook.liblite.io.stream.Streams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives: unpacking downloaded or packaged assets, and packing files for upload.
 */
public final class FileExtractor {
  private FileExtractor() {
  }

  /**
   * Unpacks the archive into the directory. An absolute path names a file; a relative one an
   * asset packaged with the app.
   */
  public static void extract(String archivePath, String directory) throws IOException {
    // A path that starts with the separator is opened as a file; any other path is opened from the
    // app's assets.
    InputStream in = archivePath.startsWith(File.separator)
        ? new FileInputStream(archivePath)
        : AppContext.get().getAssets().open(archivePath);
    ZipInputStream zip = new ZipInputStream(in);
    try {
      // Canonical paths resolve ".." parts and symbolic links, so each entry's real location can
      // be compared with the target directory.
      File root = new File(directory).getCanonicalFile();
      // The trailing separator keeps a sibling such as "/data/out2/x" from matching the root
      // "/data/out".
      String rootPath = root.getPath().endsWith(File.separator)
          ? root.getPath()
          : root.getPath() + File.separator;
      ZipEntry entry;
      while ((entry = zip.getNextEntry()) != null) {
        File target = new File(root, entry.getName()).getCanonicalFile();
        // An entry such as "../x" resolves outside the root and stops the extraction with an
        // IOException. Files written before that entry stay on disk.
        if (!target.equals(root) && !target.getPath().startsWith(rootPath)) {
          throw new IOException("Entry outside the target directory: " + entry.getName());
        }
        if (entry.isDirectory()) {
          target.mkdirs();
          continue;
        }
        // Parents are created for every file, because an archive may list files without separate
        // directory entries.
        target.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(target);
        try {
          // ZipInputStream ends each read at the current entry's end, so only this entry's bytes
          // are copied.
          Streams.copy(zip, out);
        } finally {
          out.close();
        }
      }
    } finally {
      // Closing the zip stream also closes the file or asset stream beneath it.
      zip.close();
    }
  }

  /**
   * Packs the files, each under its own name, into a new archive.
   */
  public static void process(String[] inputPaths, String archivePath) throws IOException {
    ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archivePath));
    try {
      for (String path : inputPaths) {
        File file = new File(path);
        // Only the base name is stored, so two inputs with the same file name make ZipOutputStream
        // throw on the duplicate entry.
        zip.putNextEntry(new ZipEntry(file.getName()));
        InputStream in = new FileInputStream(file);
        try {
          Streams.copy(in, zip);
        } finally {
          in.close();
        }
        zip.closeEntry();
      }
    } finally {
      zip.close();
    }
  }
}
