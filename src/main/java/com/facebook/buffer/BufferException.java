/*
 * Unchecked exception holding a message and its cause; BufferReader throws it when setup fails.
 */
package com.facebook.buffer;

public final class BufferException extends RuntimeException {
    public BufferException(String message, Throwable cause) {
        super(message, cause);
    }
}
