/*
 * Pairs a serializer with a target file and two sibling paths, all built from one parent and
 * filename. For gk_state the three are gk_state, gk_state.tmp and gk_state.old. Construction
 * creates or touches no file.
 */
package com.facebook.gk.store;

import java.io.File;

/** A file together with its temporary (".tmp") and backup (".old") siblings */
final class AtomicFile<T> {

  private final Serializer<T> serializer;

  private final File backupFile, file, tempFile;

  protected AtomicFile(final Serializer<T> serializer, final File parent, final String filename) {
    this(
        serializer,
        new File(parent, filename),
        new File(parent, filename + ".tmp"),
        new File(parent, filename + ".old"));
  }

  private AtomicFile(
      Serializer<T> serializer, File file, File tempFile, File backupFile) {
    this.serializer = serializer;
    this.file = file;
    this.tempFile = tempFile;
    this.backupFile = backupFile;
  }
}
