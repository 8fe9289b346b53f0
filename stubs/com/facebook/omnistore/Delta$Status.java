package com.facebook.omnistore;

/**
 * Part of a small replacement for the sync store client: how far a change has got. A write made
 * on this device is reported as LOCALLY_COMMITTED, and a change the server sent as
 * PERSISTED_REMOTE.
 */
public enum Delta$Status {
  LOCALLY_COMMITTED,
  PERSISTED_LOCAL,
  PERSISTED_REMOTE,
}
