package com.facebook.flash.app.data.model;

import com.facebook.flash.common.Clock;

/**
 * An immutable id with kind and status codes and created/updated timestamps.
 */
public class TimedRecord {
    private final int kind;
    private final String id;
    private final long createdTs;
    private final int status;
    private final long updatedTs;

    public TimedRecord(String id, byte kind, byte status) {
        // Both timestamps default to the current clock time, each read separately.
        this(id, kind, status, Clock.now(), Clock.now());
    }

    public TimedRecord(String id, byte kind, byte status, long createdTs) {
        this(id, kind, status, createdTs, Clock.now());
    }

    /**
     * Ints are accepted here so stored values can be passed back in; the byte constructors widen
     * into this one.
     */
    public TimedRecord(String id, int kind, int status, long createdTs, long updatedTs) {
        this.id = id;
        this.kind = kind;
        this.status = status;
        this.createdTs = createdTs;
        this.updatedTs = updatedTs;
    }

    public final String getId() {
        return this.id;
    }

    public final int getKind() {
        return this.kind;
    }

    public final int getStatus() {
        return this.status;
    }

    public final long getCreatedTs() {
        return this.createdTs;
    }

    public final long getUpdatedTs() {
        return this.updatedTs;
    }

    /**
     * The stored contacts row names the two codes and timestamps by what they hold: the kind is
     * the last action type, the status the media type, created the sort time and updated the
     * display time.
     */
    public final int getActionType() {
        return this.kind;
    }

    public final int getMediaType() {
        return this.status;
    }

    public final long getSortTimestamp() {
        return this.createdTs;
    }

    public final long getTimestamp() {
        return this.createdTs;
    }

    public final long getDisplayTimestamp() {
        return this.updatedTs;
    }
}
