/*
 * Counts bytes read through the wrapped stream into TrafficAccounting under a fixed kind and
 * category.
 */
package com.facebook.liblite.traffic;

import com.facebook.liblite.network.accounting.TrafficAccounting;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AccountingInputStream extends FilterInputStream {
    private final int kind;
    private final TrafficAccounting stats;
    private final int category;


    public AccountingInputStream(InputStream delegate, int kind, int category, TrafficAccounting stats) {
        super(delegate);
        this.kind = kind;
        this.category = category;
        this.stats = stats;
    }

    @Override
    public final int read(byte[] data) throws IOException {
        // Routed through the three-argument read so bulk reads are counted once, in one place.
        return read(data, 0, data.length);
    }

    @Override
    public final int read(byte[] data, int offset, int length) throws IOException {
        int numBtyes = super.read(data, offset, length);
        // Only positive counts are recorded, so -1 at end of stream and empty reads add nothing;
        // reads pass 0 as the third argument of addBytes where AccountingOutputStream passes 1.
        if (numBtyes > 0) {
            this.stats.addBytes(numBtyes, this.kind, 0, this.category);
        }
        return numBtyes;
    }

    @Override
    public final int read() throws IOException {
        int byteData = super.read();
        if (byteData >= 0) {
            this.stats.addBytes(1, this.kind, 0, this.category);
        }
        return byteData;
    }
}
