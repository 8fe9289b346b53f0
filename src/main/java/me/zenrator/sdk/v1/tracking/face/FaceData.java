package me.zenrator.sdk.v1.tracking.face;

/**
 * One tracked face in one camera frame.
 */
public class FaceData {
    /** When the frame was taken; shapes rebuild their geometry only when it changes. */
    public long timestamp;

    /** Landmark positions in the face's own 3D space: x, y, z per landmark. */
    public float[] landmarks;

    /** Landmark positions in the camera image, in pixels: x, y per landmark. */
    public float[] landmarks2D;

    /** Column-major 4x4 transform from the face's space to the scene (the head pose). */
    public float[] modelMatrix = new float[16];

    /** Mean brightness of the face in the image, 0 to 1. */
    public float brightness = 0.5f;
}
