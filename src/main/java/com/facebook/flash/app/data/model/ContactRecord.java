/*
 * A TimedRecord keyed by its own id; the shorter constructors let TimedRecord stamp the missing
 * timestamps with Clock.now().
 */
package com.facebook.flash.app.data.model;

public final class ContactRecord extends TimedRecord {
    public ContactRecord(String id, byte status, byte status2) {
        super(id, status, status2);
    }

    public ContactRecord(String id, byte status, byte status2, long createdTs) {
        super(id, status, status2, createdTs);
    }

    public ContactRecord(String id, int status, int status2, long createdTs, long updatedTs) {
        super(id, status, status2, createdTs, updatedTs);
    }

    public final String getKey() {
        return getId();
    }
}
