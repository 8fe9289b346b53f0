/*
 * An immutable back stack frame of name, token, task id and result code, with a colon-joined text
 * form used for saving and restoring.
 */
package com.facebook.flash.app;

import com.google.common.base.Preconditions;

/**
 * Holds an entry in the backstack.
 */
public final class BackstackEntry {

    public final String name;
    public final String token;

    /**
     * {@code -1} means there is no result code.
     */
    public final int resultCode;

    public final int taskId;

    /**
     * Throws if name or token is null, or if the two are equal.
     */
    public BackstackEntry(final String name, final String token, final int taskId, final int resultCode) {
        Preconditions.checkNotNull(name);
        Preconditions.checkNotNull(token);
        Preconditions.checkState(!name.equals(token));
        this.name = name;
        this.token = token;
        this.resultCode = resultCode;
        this.taskId = taskId;
    }

    public final boolean hasResult() {
        return resultCode != -1;
    }

    @Override
    public final String toString() {
        // For name "a", token "b", task 3 and no result, this gives "a:b:3:-1".
        return name + ":" + token + ":" + taskId + ":" + resultCode;
    }

    /**
     * Splits on ":" and reads four parts by position, so the fields come back only when name and
     * token contain no colon.
     */
    public static BackstackEntry parse(final String serialized) {
        final String[] parts = serialized.split(":");

        return new BackstackEntry(parts[0],
                parts[1],
                Integer.parseInt(parts[2]),
                Integer.parseInt(parts[3]));
    }
}
