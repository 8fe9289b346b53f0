package com.facebook.cameracore.mediapipeline.encoding;

import com.facebook.cameracore.mediapipeline.services.audio.interfaces.AudioService;

/**
 * Gives the encoder the effects' audio service at the time it records; null when there is none.
 */
public interface AudioServiceProvider {
    AudioService getAudioService();
}
