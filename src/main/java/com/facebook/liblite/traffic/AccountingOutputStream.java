/*
 * Counts bytes written through the wrapped stream into TrafficAccounting, passing 1 where
 * AccountingInputStream passes 0.
 */
package com.facebook.liblite.traffic;

import com.facebook.liblite.network.accounting.TrafficAccounting;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class AccountingOutputStream extends FilterOutputStream {
    private final OutputStream stream;
    private final TrafficAccounting stats;
    private final int category;
    private final int kind;

    public AccountingOutputStream(OutputStream stream, int kind, int category, TrafficAccounting stats) {
        super(stream);
        this.stream = stream;
        this.kind = kind;
        this.category = category;
        this.stats = stats;
    }

    @Override
    public final void write(byte[] data) throws IOException {
        write(data, 0, data.length);
    }

    @Override
    public final void write(byte[] data, int offset, int length) throws IOException {
        // The full requested length is counted before writing, so a write that throws is still
        // recorded.
        this.stats.addBytes(length, this.kind, 1, this.category);
        // Writing the array in one call skips FilterOutputStream's byte-by-byte default, which
        // would re-enter write(int) and count every byte twice.
        this.stream.write(data, offset, length);
    }

    @Override
    public final void write(int data) throws IOException {
        this.stats.addBytes(1, this.kind, 1, this.category);
        this.stream.write(data);
    }
}
