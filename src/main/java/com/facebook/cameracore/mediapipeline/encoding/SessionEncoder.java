/*
 * Drives one EncoderSession at a time through prepare, record and stop, with the state kept in an
 * EncodedOutput under the instance lock. Preparing creates a session with a fixed audio format and
 * the audio and video handler threads, then hands the video surface to the surface listener.
 * record starts the session and lights the torch if asked. The microphone starts when the first
 * callback passed to start2 completes, and the state becomes RECORDING when the second completes.
 * stop halts the microphone, gives the surface back, and returns to STOPPED once the session
 * reports back. Asynchronous callbacks check the current session or state, so late results from an
 * old session or a stopped recording are ignored.
 */
package com.facebook.cameracore.mediapipeline.encoding;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.facebook.cameracore.api.CameraConfigBuilder;
import com.facebook.cameracore.api.CameraController;
import com.facebook.cameracore.api.CameraException;
import com.facebook.cameracore.api.CaptureListener;
import com.facebook.cameracore.api.FlashMode;
import com.facebook.cameracore.api.ImageSize;
import com.facebook.cameracore.mediapipeline.services.audio.interfaces.AudioRenderCallback;
import com.facebook.cameracore.mediapipeline.services.audio.interfaces.AudioService;
import com.facebook.cameracore.settings.CaptureOptions;
import com.facebook.cameracore.settings.PreviewConfig;
import com.facebook.cameracore.settings.StateCallback;
import com.facebook.cameracore.settings.StateCallbackDispatcher;

import java.io.File;
import java.util.Arrays;

/**
 * Records the rendered frames and the microphone to an MP4 file. Preparing opens an encoder
 * session whose input surface is handed to the surface listener, so the pipeline renders into it;
 * recording starts the session and the microphone, and stop ends both. Microphone audio goes
 * through the effects' audio service when there is one. Callbacks come on the main handler.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public final class SessionEncoder implements Encoder {
    /**
     * Fixed audio format of 44.1 kHz, one channel and 64 kbit/s; the microphone thread captures at
     * the same rate and channel count.
     */
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_COUNT = 1;
    private static final int AUDIO_BIT_RATE = 64000;

    private final EncoderCallbacks callbacks;
    private final SurfaceListener surfaceListener;
    private final AudioServiceProvider audioServiceProvider;
    private final Handler mainHandler;
    private final PreviewConfig config;
    private final CaptureOptions captureOptions;
    private final Handler audioHandler;
    private final Handler videoHandler;

    private EncodedOutput state = EncodedOutput.STOPPED;
    private CameraController camera;
    private EncoderSession session;
    private Surface surface;
    private CaptureListener captureListener;
    private FlashMode flashMode;
    /**
     * Identity token: the capture loop runs only while this field points at its own thread, so
     * clearing or replacing it ends the loop.
     */
    private volatile Thread microphoneThread;

    public SessionEncoder(
            EncoderCallbacks callbacks,
            SurfaceListener surfaceListener,
            AudioServiceProvider audioServiceProvider,
            Handler mainHandler,
            PreviewConfig config,
            CaptureOptions captureOptions) {
        this.callbacks = callbacks;
        this.surfaceListener = surfaceListener;
        this.audioServiceProvider = audioServiceProvider;
        this.mainHandler = mainHandler;
        this.config = config;
        this.captureOptions = captureOptions;
        // Each SessionEncoder starts two HandlerThreads of its own, one for audio and one for
        // video codec work.
        this.audioHandler = startThread("AudioEncoderThread");
        this.videoHandler = startThread("VideoEncoderThread");
    }

    /**
     * getLooper waits until the new thread has created its Looper, so the Handler can be built at
     * once.
     */
    private static Handler startThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new Handler(thread.getLooper());
    }

    /**
     * The camera whose torch is lit while recording with FlashMode.TORCH.
     */
    @Override
    public final synchronized void setCamera(CameraController camera) {
        this.camera = camera;
    }

    /**
     * Prepares a recording of the given size, in the profile of the preview config and at the
     * capture's frame rate.
     */
    @Override
    public final void captureFrame(ImageSize imageSize, StateCallback observer, int degrees) {
        // Width and height come straight from the requested size, and everything unset falls back
        // to defaults. With frame options 0 and no profile name, 1280x720 gives 30 fps, the
        // baseline profile and 4,608,000 bit/s.
        FrameSource source = FrameSource.builder()
                .setWidth(imageSize.width)
                .setHeight(imageSize.height)
                .setProfile(config.getName())
                .setOptions(captureOptions.getFrameOptions())
                .applyDefaults()
                .build();
        prepare(source, observer, degrees);
    }

    @Override
    public final void captureFrameFromSource(FrameSource source, StateCallback observer) {
        prepare(source, observer, 0);
    }

    private synchronized void prepare(final FrameSource source, final StateCallback observer, int degrees) {
        // The controller prepares the encoder as soon as the preview runs; a recording asked for
        // then uses that prepared session.
        if (state == EncodedOutput.PREPARED && surface != null) {
            StateCallbackDispatcher.dispatchComplete(observer, mainHandler);
            return;
        }
        // Any other state is refused with an error, including PREPARED while the surface is still
        // pending.
        if (state != EncodedOutput.STOPPED) {
            StateCallbackDispatcher.dispatchError(observer, mainHandler, new IllegalStateException("Encoder is already prepared"));
            return;
        }
        // The state becomes PREPARED before the session finishes preparing; surface stays null
        // until the callback runs, which is how a pending prepare is told apart.
        state = EncodedOutput.PREPARED;
        final EncoderSession newSession = new EncoderSession(
                new AudioSource(SAMPLE_RATE, CHANNEL_COUNT, AUDIO_BIT_RATE),
                source,
                null,
                audioHandler,
                videoHandler,
                null,
                config.getFilter());
        newSession.setOrientation(degrees);
        // Stored before prepare2 so that its callbacks can compare themselves against the current
        // session.
        session = newSession;
        newSession.prepare2(new StateCallback() {
            @Override
            public void onComplete() {
                synchronized (SessionEncoder.this) {
                    // A stop, or a newer prepare, during preparation makes this callback return at
                    // once, and the observer is then not called.
                    if (session != newSession || state != EncodedOutput.PREPARED) {
                        return;
                    }
                    surface = newSession.getVideoSurface();
                }
                // A session without a video surface is stopped with its result ignored. The
                // failure then goes through this callback's own onError, which resets to STOPPED
                // and tells the observer.
                if (surface == null) {
                    // The encoders that did start are stopped again.
                    newSession.stop(new StateCallback() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }
                    }, mainHandler);
                    onError(new IllegalStateException("The video encoder has no input surface"));
                    return;
                }
                // The listener gets the surface and the track size before the observer completes,
                // so the surface is already handed out when the caller goes on to record.
                surfaceListener.onSurfaceAdded(surface, new ImageSize(source.width, source.height));
                observer.onComplete();
            }

            @Override
            public void onError(Throwable throwable) {
                synchronized (SessionEncoder.this) {
                    // Only the current session is rolled back; a failure from a replaced session
                    // only reaches its own observer.
                    if (session == newSession) {
                        session = null;
                        state = EncodedOutput.STOPPED;
                    }
                }
                observer.onError(throwable);
            }
        }, mainHandler);
    }

    /**
     * Needs a prepared encoder; the listener hears onCaptureStarted once samples are written.
     */
    @Override
    public final synchronized void record(File outputFile, FlashMode flashMode, final CaptureListener observer) {
        // Also rejects the window in which PREPARED is set but the session has not yet produced
        // its surface.
        if (state != EncodedOutput.PREPARED || surface == null) {
            observer.onCaptureFailed(new CameraException("Encoder is not prepared for recording"));
            return;
        }
        state = EncodedOutput.RECORDING_STARTED;
        captureListener = observer;
        this.flashMode = flashMode;
        // The torch is switched on before the session starts; applyFlashMode ignores configure
        // failures.
        if (flashMode == FlashMode.TORCH) {
            applyFlashMode(FlashMode.TORCH);
        }
        // Captured so the start callbacks can tell whether their session is still the current one.
        final EncoderSession recordingSession = session;
        recordingSession.start2(outputFile, new StateCallback() {
            @Override
            public void onComplete() {
                synchronized (SessionEncoder.this) {
                    // The microphone starts only if this session is current and no stop has begun;
                    // otherwise a capture thread would start after stopMicrophone had already run.
                    if (session == recordingSession && state != EncodedOutput.STOP_STARTED) {
                        startMicrophone(recordingSession);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                failRecording(throwable);
            }
        }, new StateCallback() {
            @Override
            public void onComplete() {
                synchronized (SessionEncoder.this) {
                    // Only RECORDING_STARTED moves on, so a start that completes after a stop or
                    // failure does not notify the listener.
                    if (state != EncodedOutput.RECORDING_STARTED) {
                        return;
                    }
                    state = EncodedOutput.RECORDING;
                }
                observer.onCaptureStarted();
            }

            @Override
            public void onError(Throwable throwable) {
                failRecording(throwable);
            }
        }, mainHandler);
    }

    /**
     * Ends a recording, or drops a prepared session. The listener of a recording hears
     * onCaptureCompleted once the file is written.
     */
    @Override
    public final synchronized void stop() {
        // Repeated stops, or a stop with no session, return at once; a stop during preparation
        // still tears down the pending session.
        if (state == EncodedOutput.STOPPED || state == EncodedOutput.STOP_STARTED || session == null) {
            return;
        }
        // Set first so that callbacks still under way see the stop and back off.
        state = EncodedOutput.STOP_STARTED;
        stopMicrophone();
        if (flashMode == FlashMode.TORCH) {
            applyFlashMode(FlashMode.OFF);
        }
        flashMode = null;
        // The surface goes back to the listener before the session is asked to stop, and clearing
        // it makes record refuse until a new prepare.
        if (surface != null) {
            surfaceListener.onSurfaceRemoved(surface);
            surface = null;
        }
        // Copied to a local before the field is cleared, because the stop callbacks run later on
        // the main handler.
        final CaptureListener listener = captureListener;
        captureListener = null;
        session.stop(new StateCallback() {
            @Override
            public void onComplete() {
                // finishStop clears the session and sets STOPPED before the listener hears
                // completion, so the encoder is ready to prepare again from inside that callback.
                finishStop();
                if (listener != null) {
                    listener.onCaptureCompleted();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                finishStop();
                if (listener != null) {
                    listener.onCaptureFailed(new CameraException("Failed to stop recording", throwable));
                }
            }
        }, mainHandler);
    }

    @Override
    public final synchronized EncodedOutput getOutput() {
        return state;
    }

    private synchronized void finishStop() {
        session = null;
        state = EncodedOutput.STOPPED;
    }

    /**
     * The listener is taken before stop runs, so stop's own callbacks report nothing and the
     * caller hears exactly one onCaptureFailed.
     */
    private void failRecording(Throwable throwable) {
        CaptureListener listener;
        synchronized (this) {
            listener = captureListener;
            captureListener = null;
        }
        // If a stop is already under way or the session is gone, this returns at once and only the
        // failure is reported.
        stop();
        if (listener != null) {
            listener.onCaptureFailed(new CameraException("Recording failed", throwable));
        }
    }

    /**
     * A null camera means no torch change, and configure exceptions are swallowed, so the torch
     * never aborts a recording or a stop.
     */
    private void applyFlashMode(FlashMode mode) {
        if (camera != null) {
            try {
                camera.configure(new CameraConfigBuilder().setFlashMode(mode).build());
            } catch (RuntimeException e) {
                // The recording goes on without the torch.
            }
        }
    }

    /**
     * Reads 16-bit mono PCM from the microphone until stopped. When no microphone can be opened,
     * silence is written at the same rate, so the recording still gets its audio track.
     */
    private void startMicrophone(final EncoderSession recordingSession) {
        // The service is looked up again for each recording. When there is one, raw microphone
        // data goes to it, and its render callback writes the processed audio to the session.
        final AudioService audioService = audioServiceProvider.getAudioService();
        if (audioService != null) {
            audioService.setRenderCallback(new AudioRenderCallback() {
                @Override
                public void onSamplesReady(byte[] pcm16AudioFrame, int length) {
                    recordingSession.writeAudio(pcm16AudioFrame, length, System.nanoTime() / 1000);
                }
            });
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // At least 4096 bytes per read, about 46 ms of mono 16-bit audio at 44.1 kHz; max
                // also covers the negative error codes that getMinBufferSize can return.
                int bufferSize = Math.max(
                        AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
                        4096);
                byte[] buffer = new byte[bufferSize];
                AudioRecord record = null;
                try {
                    // Construction can throw or leave the recorder uninitialized; both cases fall
                    // back to writing silence.
                    record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
                    if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                        record.startRecording();
                    } else {
                        record.release();
                        record = null;
                    }
                } catch (RuntimeException e) {
                    record = null;
                }
                // Loops until stopMicrophone clears the field or a newer start replaces it with
                // another thread.
                while (microphoneThread == Thread.currentThread()) {
                    int read;
                    if (record != null) {
                        // A negative result, which is an AudioRecord error code, is skipped by the
                        // read > 0 check below.
                        read = record.read(buffer, 0, buffer.length);
                    } else {
                        Arrays.fill(buffer, (byte) 0);
                        read = buffer.length;
                        // Paces silence in real time: 4096 bytes is 2048 samples, so each block
                        // sleeps 4096 * 1000 / 88200 = 46 ms.
                        try {
                            // Two bytes per sample.
                            Thread.sleep(read * 1000L / (SAMPLE_RATE * 2));
                        } catch (InterruptedException e) {
                            // In the silent path, the interrupt from stopMicrophone ends the loop
                            // at once through the sleep.
                            break;
                        }
                    }
                    if (read > 0) {
                        if (audioService != null) {
                            // With a service, samples reach the session only through the render
                            // callback set above.
                            audioService.feedSamples(buffer, read, CHANNEL_COUNT);
                        } else {
                            recordingSession.writeAudio(buffer, read, System.nanoTime() / 1000);
                        }
                    }
                }
                if (record != null) {
                    record.stop();
                    record.release();
                }
            }
        }, "MicrophoneThread");
        // Set before start so that the new thread's first loop check already finds itself.
        microphoneThread = thread;
        thread.start();
    }

    private void stopMicrophone() {
        // Clearing the field ends the loop even if the interrupt goes unseen; the interrupt wakes
        // the sleep in the silent path.
        Thread thread = microphoneThread;
        microphoneThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }
}
