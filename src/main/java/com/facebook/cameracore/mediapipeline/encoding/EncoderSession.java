/*
 * Drives one recording through its encoders: an audio encoder, a video recorder source and, when
 * enabled, an overlay recorder source, each created with its own Handler and reporting back on
 * mainHandler. prepare2 creates them and completes once each has signalled readiness, and start2
 * captures the output file and callbacks and then starts audio. The first encoded audio buffer
 * triggers stopEncoders, which waits on the recorder sources' stop listeners, builds
 * SampleDispatchers around a LazyMuxerSink and SegmentedRecorders, and then sets encoding so the
 * listeners forward buffers. stop waits for each live encoder to finish, then releaseMuxers calls
 * startSinks on the dispatchers before reporting completion.
 */
package com.facebook.cameracore.mediapipeline.encoding;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import com.facebook.cameracore.settings.CaptureMarker;
import com.facebook.cameracore.settings.EncoderOptions;
import com.facebook.cameracore.settings.StateCallback;
import com.facebook.cameracore.settings.StateCallbackDispatcher;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
final class EncoderSession {
    private final AudioSource audioSource;

    private final FrameSource videoSource;

    private final FrameSource overlaySource;

    private final Handler audioHandler;

    private final Handler videoHandler;

    private final Handler overlayHandler;

    /**
     * Bound to the Looper of the constructing thread and passed to every component as the handler
     * for callbacks into this session.
     */
    private final Handler mainHandler = new Handler();

    /**
     * Non-null from prepare2 until its own stop completes; prepare2 treats all three encoders
     * being null as idle.
     */
    AudioEncoder audioEncoder;

    MediaRecorderSource videoEncoder;

    MediaRecorderSource overlayEncoder;

    /**
     * Built in stopEncoders once the video source stops, and dropped by releaseMuxers.
     */
    SampleDispatcher videoDispatcher;

    /**
     * Exists only when an overlay encoder exists; it carries just a SegmentedRecorder and no
     * LazyMuxerSink.
     */
    SampleDispatcher secondaryDispatcher;

    File outputFile;

    /**
     * Captured by start2; it receives stopEncoders' completion and every listener error, on
     * callbackHandler.
     */
    StateCallback startCallback;

    Handler callbackHandler;

    /**
     * These fields come from applyOptions and keep their Java defaults when options are null.
     */
    Context context;

    CaptureMarker config;

    boolean stabilized;

    boolean audioEnabled;

    boolean overlayEnabled;

    /**
     * Gates buffer forwarding in all three listeners. It is set true when stopEncoders' last stop
     * listener runs, and false when any encoder finishes stopping.
     */
    volatile boolean encoding;

    /**
     * Reset by prepare2, so stopEncoders runs only for the first audio buffer of each recording.
     */
    boolean started;

    /**
     * Copied into videoDispatcher when it is built; only setDoubleSpeed changes it.
     */
    double playbackSpeed = 1.0;

    /**
     * Applied only when stopEncoders builds videoDispatcher, so a later change does not reach the
     * current recording.
     */
    int orientation = 0;

    EncoderSession(
            AudioSource audioSource,
            FrameSource videoSource,
            FrameSource overlaySource,
            Handler audioHandler,
            Handler videoHandler,
            Handler overlayHandler,
            EncoderOptions options) {
        this.audioSource = audioSource;
        this.videoSource = videoSource;
        this.overlaySource = overlaySource;
        this.audioHandler = audioHandler;
        this.videoHandler = videoHandler;
        this.overlayHandler = overlayHandler;
        // With null options every flag stays false, so no overlay encoder is created.
        applyOptions(options);
    }

    public final Surface getVideoSurface() {
        return videoEncoder == null ? null : videoEncoder.getSurface();
    }

    public final Surface getOverlaySurface() {
        return overlayEncoder == null ? null : overlayEncoder.getSurface();
    }

    public final boolean isOverlayEnabled() {
        return overlayEnabled;
    }

    /**
     * Updates a live dispatcher at once, and is kept in playbackSpeed for dispatchers built later.
     */
    public final void setDoubleSpeed() {
        playbackSpeed = 2.0;
        if (videoDispatcher != null) {
            videoDispatcher.setSpeed(playbackSpeed);
        }
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final void prepare2(final StateCallback callback, final Handler handler) {
        // Preparing again is allowed only when every encoder is null, that is, never prepared or
        // fully stopped.
        if (audioEncoder == null && videoEncoder == null && overlayEncoder == null) {
            // One count per readiness signal: audio prepare, video start and, if enabled, overlay
            // start. With overlay on the count is 3, and the third onComplete reaches 0 and
            // completes the caller.
            final PendingCounter pending = new PendingCounter(overlayEnabled ? 3 : 2);
            StateCallback observer =
                    new StateCallback() {
                        @Override
                        public void onComplete() {
                            if (pending.decrement() == 0) {
                                StateCallbackDispatcher.dispatchComplete(callback, handler);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Errors are forwarded at once and do not touch the counter.
                            StateCallbackDispatcher.dispatchError(callback, handler, t);
                        }
                    };
            // Cleared before the new encoders exist, so their first audio buffer triggers
            // stopEncoders for this recording.
            started = false;
            audioEncoder = AudioEncoderFactory.create(audioSource, audioListener, audioHandler);
            audioEncoder.prepare(observer, mainHandler);
            videoEncoder = RecorderFactory.create(videoSource, videoListener, videoHandler);
            videoEncoder.addStartListener(observer, mainHandler);
            if (overlayEnabled) {
                overlayEncoder =
                        RecorderFactory.create(overlaySource, overlayListener, overlayHandler);
                overlayEncoder.addStartListener(observer, mainHandler);
            }
        } else {
            StateCallbackDispatcher.dispatchError(
                    callback,
                    handler,
                    new IllegalStateException("Cannot call prepare() again until stopping"));
        }
    }

    public final void start2(
            final File outputFile,
            final StateCallback callback,
            final StateCallback startCallback,
            final Handler handler) {
        // The encoders that prepare2 creates must all be present, the overlay one only when
        // overlay is enabled.
        if (audioEncoder != null
                && (videoEncoder != null)
                && (!overlayEnabled || overlayEncoder != null)) {
            // encoding turns true only after the first audio buffer has been handled, so this
            // guard rejects repeat calls only from that point on.
            if (encoding) {
                StateCallbackDispatcher.dispatchError(
                        callback,
                        handler,
                        new IllegalStateException(
                                "Cannot call start() again after encoding has started"));
                return;
            }

            // Stored before audio starts, because the audio listener reads them when the first
            // buffer arrives.
            this.outputFile = outputFile;
            this.startCallback = startCallback;
            this.callbackHandler = handler;
            // callback completes when the audio encoder starts; startCallback completes later,
            // from stopEncoders.
            audioEncoder.start(
                    new StateCallback() {
                        @Override
                        public void onComplete() {
                            StateCallbackDispatcher.dispatchComplete(callback, handler);
                        }

                        @Override
                        public void onError(Throwable t) {
                            StateCallbackDispatcher.dispatchError(callback, handler, t);
                        }
                    },
                    mainHandler);
        } else {
            StateCallbackDispatcher.dispatchError(
                    callback,
                    handler,
                    new IllegalStateException("Cannot call start() before prepare"));
        }
    }

    public final void writeAudio(byte[] buffer, int len, long presentationTimeUs) {
        // Audio written before prepare2, or after the audio encoder finishes stopping, is dropped.
        if (audioEncoder != null) {
            audioEncoder.write(buffer, len, presentationTimeUs);
        }
    }

    public final void stop(final StateCallback callback, final Handler handler) {
        // Starts at 3 and drops one for each absent encoder. Example: with no overlay it is 2;
        // video completing brings it to 1 and audio completing to 0, which releases the muxers.
        final PendingCounter pending = new PendingCounter(3);
        if (videoEncoder == null) {
            pending.decrement();
        }
        if (audioEncoder == null) {
            pending.decrement();
        }
        if (overlayEncoder == null) {
            pending.decrement();
        }
        // Nothing is live to wait for, so the muxers are released at once.
        if (pending.getCount() == 0) {
            releaseMuxers(callback, handler);
            return;
        }

        // The recorder sources are only observed here; the audio encoder is the only one told to
        // stop.
        if (videoEncoder != null) {
            videoEncoder.addCompletionListener(
                    new StateCallback() {
                        @Override
                        public void onComplete() {
                            videoEncoder = null;
                            // Cleared by whichever encoder finishes first, so the listeners stop
                            // forwarding while the others drain.
                            encoding = false;
                            if (pending.decrement() == 0) {
                                releaseMuxers(callback, handler);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            StateCallbackDispatcher.dispatchError(callback, handler, t);
                        }
                    },
                    mainHandler);
        }
        if (overlayEncoder != null) {
            overlayEncoder.addCompletionListener(
                    new StateCallback() {
                        @Override
                        public void onComplete() {
                            overlayEncoder = null;
                            encoding = false;
                            if (pending.decrement() == 0) {
                                releaseMuxers(callback, handler);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            StateCallbackDispatcher.dispatchError(callback, handler, t);
                        }
                    },
                    mainHandler);
        }

        if (audioEncoder != null) {
            audioEncoder.stop(
                    new StateCallback() {
                        @Override
                        public void onComplete() {
                            audioEncoder = null;
                            encoding = false;
                            if (pending.decrement() == 0) {
                                releaseMuxers(callback, handler);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            StateCallbackDispatcher.dispatchError(callback, handler, t);
                        }
                    },
                    mainHandler);
        }
    }

    private final CodecListener videoListener =
            new CodecListener() {
                @Override
                public void onBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info) {
                    // Buffers arriving before stopEncoders has built the dispatchers are dropped.
                    if (encoding) {
                        try {
                            videoDispatcher.writeAudio(buffer, info);
                        } catch (IOException e) {
                            onError(e);
                        }
                    }
                }

                @Override
                public void onError(Exception exception) {
                    // Reported to the callback and handler captured by start2.
                    StateCallbackDispatcher.dispatchError(startCallback, callbackHandler, exception);
                }
            };

    private final CodecListener overlayListener =
            new CodecListener() {
                @Override
                public void onBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info) {
                    if (encoding) {
                        try {
                            // Null when no overlay encoder was created.
                            if (secondaryDispatcher != null) {
                                secondaryDispatcher.writeAudio(buffer, info);
                            }
                        } catch (IOException e) {
                            onError(e);
                        }
                    }
                }

                @Override
                public void onError(Exception exception) {
                    StateCallbackDispatcher.dispatchError(startCallback, callbackHandler, exception);
                }
            };

    private final EncoderListener audioListener =
            new EncoderListener() {
                @Override
                public void onBuffer(ByteBuffer buffer, MediaCodec.BufferInfo info) {
                    // The first audio buffer after prepare2 sets started and hands startCallback
                    // to stopEncoders; later buffers skip this.
                    if (!started) {
                        started = true;
                        stopEncoders(startCallback, callbackHandler);
                    }

                    if (encoding) {
                        try {
                            videoDispatcher.writeVideo(buffer, info);
                            // The BufferInfo object is shared, so this dispatcher receives the
                            // presentation time as videoDispatcher has just rewritten it.
                            if (secondaryDispatcher != null) {
                                secondaryDispatcher.writeVideo(buffer, info);
                            }
                        } catch (IOException e) {
                            onError(e);
                        }
                    }
                }

                @Override
                public void onError(Exception exception) {
                    StateCallbackDispatcher.dispatchError(startCallback, callbackHandler, exception);
                }
            };

    /**
     * Counts one stop listener for the video source, plus one for the overlay when it is present.
     * Example: with overlay the count is 2, and the second listener to run sets encoding and
     * completes.
     */
    final void stopEncoders(final StateCallback callback, final Handler handler) {
        final PendingCounter pending = new PendingCounter(overlayEncoder == null ? 1 : 2);
        if (overlayEncoder != null) {
            overlayEncoder.addStopListener(
                    new StateCallback() {
                        @Override
                        public void onComplete() {
                            // With overlay on, the segmented recorder is fed from the overlay
                            // source instead of the video one.
                            List<SampleSink> sinks = new ArrayList<>();
                            sinks.add(
                                    new SegmentedRecorder(
                                            audioEncoder,
                                            overlayEncoder,
                                            context,
                                            config,
                                            stabilized));
                            secondaryDispatcher = new SampleDispatcher(sinks);
                            if (pending.decrement() == 0) {
                                encoding = true;
                                StateCallbackDispatcher.dispatchComplete(callback, handler);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            StateCallbackDispatcher.dispatchError(callback, handler, t);
                        }
                    },
                    mainHandler);
        }

        // videoEncoder is assumed non-null here, as set by prepare2.
        videoEncoder.addStopListener(
                new StateCallback() {
                    @Override
                    public void onComplete() {
                        List<SampleSink> sinks = new ArrayList<>();
                        // The muxer sink always writes to outputFile; a SegmentedRecorder joins it
                        // only with audio on and overlay off.
                        sinks.add(
                                new LazyMuxerSink(
                                        outputFile.getAbsolutePath(), audioEncoder, videoEncoder));
                        if (audioEnabled && !overlayEnabled) {
                            sinks.add(
                                    new SegmentedRecorder(
                                            audioEncoder,
                                            videoEncoder,
                                            context,
                                            config,
                                            stabilized));
                        }
                        videoDispatcher = new SampleDispatcher(sinks);
                        // Speed and orientation are taken from the session at this moment.
                        videoDispatcher.setSpeed(playbackSpeed);
                        videoDispatcher.setOrientation(orientation);
                        if (pending.decrement() == 0) {
                            // encoding is set only once every needed dispatcher is in place, so
                            // the listeners never forward into a missing one.
                            encoding = true;
                            StateCallbackDispatcher.dispatchComplete(callback, handler);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        StateCallbackDispatcher.dispatchError(callback, handler, t);
                    }
                },
                mainHandler);
    }

    /**
     * startSinks is what finalizes output; for LazyMuxerSink it stops an opened muxer and blocks
     * reopening.
     */
    final void releaseMuxers(final StateCallback callback, final Handler handler) {
        try {
            if (videoDispatcher != null) {
                videoDispatcher.startSinks();
            }
            // Each dispatcher is dropped after its sinks run, so a second call does not run them
            // again.
            videoDispatcher = null;
            if (secondaryDispatcher != null) {
                secondaryDispatcher.startSinks();
            }
            secondaryDispatcher = null;
        } catch (Exception e) {
            // On failure the error takes the place of the completion, and any dispatcher not yet
            // reached keeps its reference.
            StateCallbackDispatcher.dispatchError(callback, handler, e);
            return;
        }

        StateCallbackDispatcher.dispatchComplete(callback, handler);
    }

    private void applyOptions(EncoderOptions options) {
        if (options != null) {
            this.context = options.getContext();
            this.audioEnabled = options.isAudioEnabled();
            this.config = options.getCaptureMarker();
            final int videoWidth = options.getVideoWidth();
            final int videoHeight = options.getVideoHeight();
            // An overlay needs a positive size. Example: width 0 with overlay requested leaves
            // overlay off and also turns audio off.
            if (options.isOverlayEnabled()) {
                if (videoWidth > 0 && videoHeight > 0) {
                    this.overlayEnabled = true;
                } else {
                    this.overlayEnabled = false;
                    this.audioEnabled = false;
                }
            }
            this.stabilized = options.isStabilized();
        }
    }
}
