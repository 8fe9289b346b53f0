package me.zenrator.sdk.android.tracking;

/**
 * Hears when face tracking finds or loses a face.
 */
public interface TrackingStateListener {
    /**
     * @param orientation The orientation of the tracked face, in degrees
     */
    void onTrackingStateChanged(int orientation);
}
