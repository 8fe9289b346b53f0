/*
 * Surface-fed H.264 encoder whose codec lives entirely on one handler thread. The start listener
 * call builds the format from the FrameSource, creates the codec and its input surface, starts it,
 * and begins a loop that drains output every 10 ms. Stop listeners that arrive earlier are queued,
 * then completed or failed together with the start. The completion listener stops polling, signals
 * end of input, drains to end of stream, and releases the codec and the surface.
 */
package com.facebook.cameracore.mediapipeline.encoding;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import com.facebook.cameracore.settings.StateCallback;
import com.facebook.cameracore.settings.StateCallbackDispatcher;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * H.264 encoder fed through an input Surface. Adding the start listener starts the codec, the
 * stop listener waits until it runs, and the completion listener ends the stream and releases it.
 * Encoded buffers are polled on the handler while the codec runs.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
final class MediaRecorderSourceImpl extends CodecOutput implements MediaRecorderSource {
    private static final String MIME_TYPE = "video/avc";
    private static final long POLL_INTERVAL_MS = 10L;

    private final FrameSource source;
    private final CodecListener listener;
    private final Handler handler;
    /**
     * Parallel lists in which index i of runningCallbacks pairs with index i of runningHandlers;
     * both are touched only on the handler thread.
     */
    private final List<StateCallback> runningCallbacks = new ArrayList<>();
    private final List<Handler> runningHandlers = new ArrayList<>();
    /**
     * Volatile because getSurface reads it from any thread without posting.
     */
    private volatile Surface surface;
    /**
     * Written and read only on the handler thread, so it needs no lock.
     */
    private boolean running;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Checked on every run, so the loop ends once completion clears the flag, even if one
            // more poll was already queued.
            if (running) {
                try {
                    drain(false);
                } catch (Exception e) {
                    listener.onError(e);
                }
                // Reposts itself even after a drain error, so a single failure does not stop
                // polling.
                handler.postDelayed(this, POLL_INTERVAL_MS);
            }
        }
    };

    MediaRecorderSourceImpl(FrameSource source, CodecListener listener, Handler handler) {
        this.source = source;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void addStartListener(final StateCallback startedListener, final Handler callbackHandler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, source.width, source.height);
                    mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
                    mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, source.bitRate);
                    mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, source.frameRate);
                    mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, source.keyFrameInterval);
                    // The profile key is set only on API 21 and later, and only for the name
                    // "high"; otherwise no profile is requested.
                    if (Build.VERSION.SDK_INT >= 21 && "high".equals(source.profile)) {
                        mediaFormat.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
                    }
                    codec = CodecFactory.createEncoder(MIME_TYPE, mediaFormat);
                    // Published before the codec starts, so getSurface returns it from here on
                    // until completion releases it.
                    surface = codec.createInputSurface();
                    codec.start();
                    running = true;
                    handler.post(pollTask);
                    StateCallbackDispatcher.dispatchComplete(startedListener, callbackHandler);
                    // Queued stop listeners complete only after the start listener, in the order
                    // they were added.
                    for (int i = 0; i < runningCallbacks.size(); i++) {
                        StateCallbackDispatcher.dispatchComplete(runningCallbacks.get(i), runningHandlers.get(i));
                    }
                    runningCallbacks.clear();
                    runningHandlers.clear();
                } catch (Exception e) {
                    // If creating or starting the codec fails, running stays false, so stop
                    // listeners added later keep queuing until a start succeeds.
                    StateCallbackDispatcher.dispatchError(startedListener, callbackHandler, e);
                    for (int i = 0; i < runningCallbacks.size(); i++) {
                        StateCallbackDispatcher.dispatchError(runningCallbacks.get(i), runningHandlers.get(i), e);
                    }
                    runningCallbacks.clear();
                    runningHandlers.clear();
                }
            }
        });
    }

    /**
     * Completes once the codec runs: at once if it already does.
     */
    @Override
    public final void addStopListener(final StateCallback stopListener, final Handler callbackHandler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    StateCallbackDispatcher.dispatchComplete(stopListener, callbackHandler);
                } else {
                    runningCallbacks.add(stopListener);
                    runningHandlers.add(callbackHandler);
                }
            }
        });
    }

    @Override
    public final void addCompletionListener(final StateCallback completionListener, final Handler callbackHandler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no codec, such as when no start has run, completion is reported without
                    // touching a codec.
                    if (codec != null) {
                        running = false;
                        // Clearing the flag and removing the pending poll both keep the loop from
                        // draining again after the codec is released.
                        handler.removeCallbacks(pollTask);
                        // Surface input ends through signalEndOfInputStream rather than a flagged
                        // input buffer, and drain(true) then waits for the end-of-stream output.
                        codec.signalEndOfInputStream();
                        drain(true);
                        codec.stop();
                        codec.release();
                        codec = null;
                    }
                    if (surface != null) {
                        surface.release();
                        surface = null;
                    }
                    StateCallbackDispatcher.dispatchComplete(completionListener, callbackHandler);
                } catch (Exception e) {
                    StateCallbackDispatcher.dispatchError(completionListener, callbackHandler, e);
                }
            }
        });
    }

    @Override
    public final Surface getSurface() {
        return surface;
    }

    @Override
    void onBuffer(ByteBuffer output, MediaCodec.BufferInfo info) {
        // Called from drain on the handler thread; the buffer is released to the codec as soon as
        // this returns.
        listener.onBuffer(output, info);
    }
}
