package com.facebook.gk.store;

import android.util.Log;

import com.facebook.common.util.TriState;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;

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
    // The lock file sits beside the state and names files in the same directory.
    this.fileLock = new FileLockHolder(new File(filedir, FILE_LOCK_FILENAME));
  }

  /**
   * The stored states, one per gatekeeper; gatekeepers with nothing stored are UNSET.
   */
  public TriState[] readStates() {
    TriState[] states = new TriState[gatekeeper.getValue()];
    Arrays.fill(states, TriState.UNSET);
    TriState[] stored;
    try (FileChannel lock = fileLock.lock()) {
      stored = (TriState[]) stateStorage.read();
    } catch (IOException e) {
      Log.w(TAG, "Failed to lock the gatekeeper files", e);
      return states;
    }
    if (stored != null) {
      System.arraycopy(stored, 0, states, 0, Math.min(stored.length, states.length));
    }
    return states;
  }

  /** Stores states; false when they could not be written. */
  public boolean writeStates(TriState[] states) {
    try (FileChannel lock = fileLock.lock()) {
      return stateStorage.write(states);
    } catch (IOException e) {
      Log.w(TAG, "Failed to lock the gatekeeper files", e);
      return false;
    }
  }
}
