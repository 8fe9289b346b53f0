package me.zenrator.sdk.v1.shape.face;

import me.zenrator.sdk.v1.tracking.face.FaceData;

/**
 * A shape that follows one tracked face, picked by its index in the face list.
 */
public interface CanAttachToFace {

    /**
     * Get the attached face index
     */
    int getFaceIndex();

    /**
     * Set the index of the face to attach to
     */
    void setFaceIndex(int faceIndex);

    /**
     * Update the face to attach to
     */
    void updateFace(FaceData data);
}
