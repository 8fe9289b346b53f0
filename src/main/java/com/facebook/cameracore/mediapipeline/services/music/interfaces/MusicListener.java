/*
 * Empty marker interface for the listener that MusicServiceImpl holds and clears in dispose.
 */
package com.facebook.cameracore.mediapipeline.services.music.interfaces;

public interface MusicListener {}
