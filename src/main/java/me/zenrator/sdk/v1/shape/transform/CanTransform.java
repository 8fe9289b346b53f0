/*
 * Lets a shape expose its transform helper and be told to apply its transform.
 */
package me.zenrator.sdk.v1.shape.transform;

public interface CanTransform {
    public ShapeTransformHelper getTransformHelper();

    public void applyTransform();
}
