/*
 * One open of a message, holding who opened it and when, with a comparator and a key function that
 * MessageItem uses to list openers in time order.
 */
package com.facebook.flash.app.data.model;

import com.facebook.flash.common.PhoneNumberFormatter;
import com.google.common.base.Function;

import java.util.Comparator;

final class OpenRecord {
    public final String from;
    public final long openedTs;

    public OpenRecord(String from, long openedTs) {
        super();
        this.from = from;
        this.openedTs = openedTs;
    }

    public static final Comparator<OpenRecord> OPENED_TS_ORDER = new Comparator<OpenRecord>() {
        @Override
        public int compare(OpenRecord lhs, OpenRecord rhs) {
            // Long.compare avoids the overflow that subtracting two timestamps could cause.
            return Long.compare(lhs.openedTs, rhs.openedTs);
        }
    };

    public static final Function<OpenRecord, String> FROM_KEY = new Function<OpenRecord, String>() {
        @Override
        public String apply(OpenRecord openRecord) {
            // A null record maps to null rather than throwing.
            return openRecord == null ? null : openRecord.from;
        }
    };

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OpenRecord that = (OpenRecord) o;
        // Equality and hash use only the opener, so two opens by one person at different times are
        // equal.
        return from.equals(that.from);
    }

    @Override
    public final int hashCode() {
        return from.hashCode();
    }

    @Override
    public final String toString() {
        return PhoneNumberFormatter.format("from=%s,openedTs=%d", from, openedTs);
    }
}
