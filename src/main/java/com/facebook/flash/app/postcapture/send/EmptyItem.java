/*
 * A send row with no data. Its type and id are both the constant 14, and it compares equal to any
 * row.
 */
package com.facebook.flash.app.postcapture.send;

public final class EmptyItem implements SendRow {

    @Override
    public final int compareTo(Object arg0) {
        return 0;
    }

    @Override
    public final int getType() {
        return 14;
    }

    @Override
    public final long getId() {
        return 14;
    }
}
