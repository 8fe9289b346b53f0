package com.facebook.cameracore.mediapipeline.encoding;

import android.os.Handler;

/** Factory for AudioEncoder instances. */
final class AudioEncoderFactory {

    /** Every call returns a new, separate encoder. */
    static AudioEncoder create(AudioSource source, EncoderListener listener, Handler handler) {
        return new AudioEncoder(source, listener, handler);
    }
}
