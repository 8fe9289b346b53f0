/*
 * Keeps an effect's layers in a LinkedHashMap keyed by layer id, so iteration follows the order of
 * creation, and holds one video shape. Every method is synchronized on the instance, so layer
 * creation, face updates and clearing never run at the same time.
 */
package me.zenrator.sdk.v1.effect.data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.zenrator.sdk.v1.shape.container.ShapeContainer;
import me.zenrator.sdk.v1.shape.rendershape.BaseRenderShape;
import me.zenrator.sdk.v1.tracking.face.FaceData;

/**
 * The scene of one effect: named layers of shapes, drawn in the order the layers were made, and
 * the shape that shows the camera image.
 */
public class RenderData {
    private final Map<String, ShapeContainer> mLayers = new LinkedHashMap<String, ShapeContainer>();
    private BaseRenderShape mVideoShape;

    /** @return The layer with this id, made empty on first use */
    public synchronized ShapeContainer getLayer(String layerId) {
        // An unknown id creates and registers a new empty layer, so a mistyped id quietly makes a
        // separate layer instead of failing.
        ShapeContainer layer = mLayers.get(layerId);
        if (layer == null) {
            layer = new ShapeContainer();
            mLayers.put(layerId, layer);
        }
        return layer;
    }

    public synchronized void removeShape(BaseRenderShape shape) {
        // Every layer is asked to remove the shape, whichever layer holds it.
        for (ShapeContainer layer : mLayers.values()) {
            layer.removeChild(shape);
        }
    }

    public synchronized void setVideoShape(BaseRenderShape videoShape) {
        mVideoShape = videoShape;
    }

    public synchronized BaseRenderShape getVideoShape() {
        return mVideoShape;
    }

    /** Attaches the face-following shapes of every layer to the faces of this frame. */
    public synchronized void updateFaces(List<FaceData> faces) {
        for (ShapeContainer layer : mLayers.values()) {
            layer.updateFaces(faces);
        }
    }

    /** Empties every layer; the layers and the video shape stay. */
    public synchronized void clear() {
        // Ids and order are kept, so getLayer later returns the same containers, now empty.
        for (ShapeContainer layer : mLayers.values()) {
            layer.removeChildren();
        }
    }
}
