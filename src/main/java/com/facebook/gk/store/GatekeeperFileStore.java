/*
 * Lays out gatekeeper storage inside one directory. There is an atomic state file, gk_state, and
 * an atomic names file, gk_names, each with its own serializer, plus a lock file, file_lock. The
 * public constructor builds the two atomic files and delegates to the private one, which stores
 * them and creates the lock holder. Construction only builds File paths and touches nothing on
 * disk.
 */
package com.facebook.gk.store;

import java.io.File;

/** Gatekeeper state and names files in a directory */
public class GatekeeperFileStore {

  private static final String TAG = GatekeeperFileStore.class.getSimpleName();

  private final File directory;
  private final AtomicFile<Object> stateStorage;
  private final AtomicFile<Object> namesStorage;
  private final Gatekeeper gatekeeper;
  private final FileLockHolder fileLock;

  private static final String STATE_FILENAME = "gk_state";
  private static final String NAMES_FILENAME = "gk_names";
  private static final String FILE_LOCK_FILENAME = "file_lock";

  public GatekeeperFileStore(Gatekeeper gatekeeper, File directory) {
    this(
        gatekeeper,
        new AtomicFile<Object>(new StateSerializer(), directory, STATE_FILENAME),
        new AtomicFile<Object>(new NamesSerializer(), directory, NAMES_FILENAME),
        directory);
  }

  private GatekeeperFileStore(
      Gatekeeper gatekeeper,
      AtomicFile<Object> atomicStateFile,
      AtomicFile<Object> atomicNamesFile,
      File filedir) {
    this.gatekeeper = gatekeeper;
    this.stateStorage = atomicStateFile;
    this.namesStorage = atomicNamesFile;
    this.directory = filedir;
    // The lock path sits beside the data files, for example directory/file_lock.
    this.fileLock = new FileLockHolder(new File(filedir, FILE_LOCK_FILENAME));
  }
}
