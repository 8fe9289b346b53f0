/*
 * Holds per-view render state: surface and camera preview sizes, preview rotation, and a lazily
 * rebuilt display transform that scales the preview to fill the surface. It also keeps stacks of
 * view and projection matrices. Size and rotation setters only mark the display transform dirty,
 * and the next read recomputes it. Each push builds a new view and projection from the current
 * state, readers see the top entry, and pops must balance pushes.
 */
package me.zenrator.sdk.v1.shape.base;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.zenrator.sdk.v1.math.CoordinateMapper;
import me.zenrator.sdk.v1.gl.framebuffer.Framebuffer;
import me.zenrator.sdk.v1.render.texture.Texture;

/**
 * OpenGL View Constants
 */
public class ViewConstants {

    private static final String TAG = "ViewConstants";

    /**
     * Leaves both matrix stacks empty, so initMatrices or pushMatrices must run before viewMatrix
     * or projectionMatrix is read.
     */
    public ViewConstants() {

    }

    /**
     * Create the view constants
     *
     * @param previewWidth The camera preview source's width
     * @param previewHeight The camera preview source's height
     * @param width The TextureView's width
     * @param height The TextureView's height
     * @param previewRotation The rotation of the camera image, 0, 90, 180 or 270
     */
    public ViewConstants(int previewWidth, int previewHeight, int width, int height, int previewRotation) {
        // Sizes and rotation are set before initMatrices because the projection reads the rotated
        // preview size and the display transform.
        setSurfaceSize(width, height);
        setPreviewSize(previewWidth, previewHeight);
        setPreviewRotation(previewRotation);
        initMatrices();
    }

    public void setSurfaceSize(int w, int h) {
        mSurfaceWidth = w;
        mSurfaceHeight = h;
        markDisplayTransformDirty();
    }

    public void setPreviewSize(int w, int h) {
        mPreviewWidth = w;
        mPreviewHeight = h;
        markDisplayTransformDirty();
    }

    private void markDisplayTransformDirty() {
        mIsDisplayTransformDirty = true;
    }

    private void checkDisplayTransformDirty() {
        if (!mIsDisplayTransformDirty) {
            return;
        }
        mIsDisplayTransformDirty = false;
        // For a 1080x1920 surface and a 640x480 preview at 90 degrees the factors are 1080/480 =
        // 2.25 and 1920/640 = 3.0, so mScale is 3.0, x is scaled by 3.0/2.25 ≈ 1.33 and y stays 1,
        // making the preview cover the surface on both axes.
        float surfaceToPreview = surfaceWidth() * 1.0f / previewWidth();
        float surfaceToPreviewH = surfaceHeight() * 1.0f / previewHeight();
        mScale = Math.max(surfaceToPreview, surfaceToPreviewH);
        Matrix.setIdentityM(mDisplayTransform, 0);
        Matrix.scaleM(mDisplayTransform, 0, mScale / surfaceToPreview, mScale / surfaceToPreviewH, 1f);
        // The inverse is rebuilt together with the transform, so both getters agree after one
        // recompute.
        Matrix.invertM(mInvDisplayTransform, 0, mDisplayTransform, 0);
    }

    public float[] inverseDisplayTransform() {
        checkDisplayTransformDirty();
        return mInvDisplayTransform;
    }

    public float[] displayTransform() {
        checkDisplayTransformDirty();
        return mDisplayTransform;
    }

    public float getDisplayDensity() {
        checkDisplayTransformDirty();
        return mScale;
    }

    public void setPreviewRotation(int rotate) {
        mPreviewRotation = rotate;
        markDisplayTransformDirty();
    }

    public void setPreviewSTMatrix(float[] matrix) {
        // Copies the first 16 values, so later changes to the caller's array do not reach this
        // object.
        System.arraycopy(matrix, 0, mPreviewSTMatrix, 0, 16);
    }

    public void setPreviewTexture(Texture texture) {
        mPreviewTexture = texture;
    }

    public void setFramebuffer(Framebuffer framebuffer) {
        mFramebuffer = framebuffer;
    }

    public void initMatrices() {
        initViewMatrix();
        initProjectionMatrix();
    }

    public Texture previewTexture() {
        return mPreviewTexture;
    }

    public Framebuffer framebuffer() {
        return mFramebuffer;
    }

    public int previewWidth() {
        // Only 90 and 270 swap the dimensions; any other rotation value is treated like 0.
        return mPreviewRotation == 90 || mPreviewRotation == 270 ? mPreviewHeight : mPreviewWidth;
    }

    public int previewHeight() {
        return mPreviewRotation == 90 || mPreviewRotation == 270 ? mPreviewWidth : mPreviewHeight;
    }

    public int surfaceWidth() {
        return mSurfaceWidth;
    }

    public int surfaceHeight() {
        return mSurfaceHeight;
    }

    /**
     * Returns the current view matrix
     */
    public final float[] viewMatrix() {
        // Returns the top array itself, so writing into it changes the stored matrix.
        return mViewMatrices.get(mViewMatrices.size() - 1);
    }

    /**
     * Returns the current projection matrix
     */
    public final float[] projectionMatrix() {
        return mProjectionMatrices.get(mProjectionMatrices.size() - 1);
    }

    /**
     * Returns the camera texture's UV matrix
     */
    public final float[] previewSTMatrix() {
        return mPreviewSTMatrix;
    }

    public void initViewMatrix() {
        mViewMatrices.add(new float[16]);
        // Eye at the origin looking toward +z with +y up.
        Matrix.setLookAtM(viewMatrix(), 0,
                0, 0, 0, 0, 0, 10, 0, 1, 0);
    }

    public void initProjectionMatrix() {
        mProjectionMatrices.add(new float[16]);

        float width = previewWidth();
        float height = previewHeight();

        // Normalises by the half-sum of width and height: a 480x640 preview gives 560, so widthMm
        // = 240/560 ≈ 0.43 and heightMm = 320/560 ≈ 0.57.
        float camToMm = (width * 0.5f + height * 0.5f);

        float widthMm = width * 0.5f / camToMm;
        float heightMm = height * 0.5f / camToMm;

        float distance = 1.0f;
        // Left and bottom are positive while right and top are negative, so the frustum mirrors
        // both x and y; near is 1 and far is 1e6.
        Matrix.frustumM(mTempMatrix, 0,
                widthMm * 1.0f, -widthMm * 1.0f,
                heightMm * 1.0f, -heightMm * 1.0f,
                distance, 1000 * 1000);
        // Reading displayTransform() recomputes it first if it is dirty; later size changes do not
        // alter matrices already on the stack.
        Matrix.multiplyMM(projectionMatrix(), 0, displayTransform(), 0, mTempMatrix, 0);
    }

    private void debugDumpVertices(String what, float[] proj) {
        float[] vert = new float[] { 0, 0, 4 * 140, 240, 0, 4 * 140, 240, 320, 4 * 140, 0, 320, 4 * 140 };
        float[] out = new float[16];
        CoordinateMapper.mapPoint(out, 0, proj, vert, 0);
        CoordinateMapper.mapPoint(out, 4, proj, vert, 3);
        CoordinateMapper.mapPoint(out, 8, proj, vert, 6);
        CoordinateMapper.mapPoint(out, 12, proj, vert, 9);

        Log.i(TAG, "--- START " + what + " ---");
        Log.i(TAG, "x=" + out[0] + ", y=" + out[1] + ", z=" + out[2]);
        Log.i(TAG, "x=" + out[3] + ", y=" + out[4] + ", z=" + out[5]);
        Log.i(TAG, "x=" + out[6] + ", y=" + out[7] + ", z=" + out[8]);
        Log.i(TAG, "x=" + out[9] + ", y=" + out[10] + ", z=" + out[11]);
        Log.i(TAG, "--- STOP  " + what + " ---");
    }

    public void pushMatrices() {
        initViewMatrix();
        initProjectionMatrix();
    }

    public void popMatrices() {
        // Removing from an empty stack throws, so each pop needs an earlier push or initMatrices.
        mViewMatrices.remove(mViewMatrices.size() - 1);
        mProjectionMatrices.remove(mProjectionMatrices.size() - 1);
    }

    private int mPreviewWidth;
    private int mPreviewHeight;
    private int mPreviewRotation;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private final float[] mPreviewSTMatrix = new float[16];
    private float mScale;
    /**
     * Starts true so that the first getter call builds the transforms.
     */
    public boolean mIsDisplayTransformDirty = true;
    private float[] mDisplayTransform = new float[16];
    private float[] mInvDisplayTransform = new float[16];
    private float[] mTempMatrix = new float[16];
    private List<float[]> mViewMatrices = new ArrayList<>();
    private List<float[]> mProjectionMatrices = new ArrayList<>();
    private Framebuffer mFramebuffer;
    private Texture mPreviewTexture;

    public void applyFramebuffer() {
        // Needs a framebuffer given through setFramebuffer; the viewport and scissor then cover
        // the whole surface.
        framebuffer().bind();
        GLES20.glViewport(0, 0, surfaceWidth(), surfaceHeight());
        GLES20.glScissor(0, 0, surfaceWidth(), surfaceHeight());
    }
}
