/*
 * Wraps an AAC-LC MediaCodec encoder and posts every operation to one handler, so creating,
 * feeding, draining and releasing the codec run serially on that thread. Calls go prepare, start,
 * write, then stop. prepare builds the format from the AudioSource and creates the codec, and
 * start starts it. write copies the samples and fills one input buffer per call before draining,
 * and stop queues end of stream, drains fully and releases the codec. Results of prepare, start
 * and stop go through the dispatcher, while write errors go to the listener.
 */
package com.facebook.cameracore.mediapipeline.encoding;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;

import com.facebook.cameracore.settings.StateCallback;
import com.facebook.cameracore.settings.StateCallbackDispatcher;

import java.nio.ByteBuffer;

/**
 * AAC encoder for 16-bit PCM samples. Codec work runs on the encoder's handler; encoded buffers
 * and errors go to the listener, and each operation reports to its callback on the given handler.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class AudioEncoder extends CodecOutput {
    private static final String MIME_TYPE = "audio/mp4a-latm";

    private final AudioSource source;
    private final EncoderListener listener;
    private final Handler handler;

    AudioEncoder(AudioSource source, EncoderListener listener, Handler handler) {
        this.source = source;
        this.listener = listener;
        this.handler = handler;
    }

    /**
     * Creates and configures the codec.
     */
    public final void prepare(final StateCallback callback, final Handler callbackHandler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaFormat mediaFormat = MediaFormat.createAudioFormat(MIME_TYPE, source.sampleRate, source.channelCount);
                    mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                    mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, source.bitRate);
                    // The codec field is set on the handler thread; tasks posted later to the same
                    // handler run after this one, so they see it.
                    codec = CodecFactory.createEncoder(MIME_TYPE, mediaFormat);
                    StateCallbackDispatcher.dispatchComplete(callback, callbackHandler);
                } catch (Exception e) {
                    StateCallbackDispatcher.dispatchError(callback, callbackHandler, e);
                }
            }
        });
    }

    public final void start(final StateCallback callback, final Handler callbackHandler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // If prepare failed or never ran, codec is null, and the resulting exception
                    // reaches the callback as an error.
                    codec.start();
                    StateCallbackDispatcher.dispatchComplete(callback, callbackHandler);
                } catch (Exception e) {
                    StateCallbackDispatcher.dispatchError(callback, callbackHandler, e);
                }
            }
        });
    }

    /**
     * Queues len bytes of PCM stamped with the given time; the bytes are copied before this
     * returns, so the caller may reuse its buffer.
     */
    public final void write(byte[] buffer, final int len, final long presentationTimeUs) {
        // The copy is made on the caller's thread, before posting, because the task runs later.
        final byte[] samples = new byte[len];
        System.arraycopy(buffer, 0, samples, 0, len);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Writes that run after stop, or before prepare, are dropped without any report.
                if (codec == null) {
                    return;
                }
                try {
                    // Waits up to TIMEOUT_US, 10 ms, for an input buffer; if none frees up, this
                    // block of samples is dropped.
                    int index = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer input = codec.getInputBuffer(index);
                        input.clear();
                        // Input larger than the buffer is truncated: 8192 bytes into a 4096-byte
                        // buffer queues only the first 4096.
                        input.put(samples, 0, Math.min(len, input.remaining()));
                        codec.queueInputBuffer(index, 0, Math.min(len, input.capacity()), presentationTimeUs, 0);
                    }
                    // Non-blocking drain: it returns at the first empty poll, after handing any
                    // finished AAC frames to the listener.
                    drain(false);
                } catch (Exception e) {
                    listener.onError(e);
                }
            }
        });
    }

    /**
     * Ends the stream, hands out what is left and releases the codec.
     */
    public final void stop(final StateCallback callback, final Handler callbackHandler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (codec != null) {
                        // End of stream is queued only if an input buffer frees up within the
                        // timeout; otherwise the codec is stopped without the final drain.
                        int index = codec.dequeueInputBuffer(TIMEOUT_US);
                        if (index >= 0) {
                            codec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            drain(true);
                        }
                        codec.stop();
                        codec.release();
                        // Cleared so that later write tasks return early.
                        codec = null;
                    }
                    StateCallbackDispatcher.dispatchComplete(callback, callbackHandler);
                } catch (Exception e) {
                    StateCallbackDispatcher.dispatchError(callback, callbackHandler, e);
                }
            }
        });
    }

    @Override
    void onBuffer(ByteBuffer output, MediaCodec.BufferInfo info) {
        // Runs on the handler thread inside drain; the buffer belongs to the codec and is released
        // as soon as this returns.
        listener.onBuffer(output, info);
    }
}
